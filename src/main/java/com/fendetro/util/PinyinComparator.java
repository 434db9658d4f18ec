/*
 * Comparator that casts both arguments to String, so any other type throws ClassCastException. It
 * converts each string through PingYinUtil.getPingYin and orders the results with
 * String.compareTo.
 */
package com.fendetro.util;

import java.util.Comparator;

/**
 * 
 * 按拼音比较字符串，空值按"#"处理
 * 
 * 
 */
public class PinyinComparator implements Comparator<Object> {
	@Override
	public int compare(Object o1, Object o2) {
		String str1=(String) o1;
		String str2=(String) o2;
		if(str1 == null)
			str1="#";
		if(str2 == null)
			str2="#";
		str1=PingYinUtil.getPingYin(str1);
		str2=PingYinUtil.getPingYin(str2);
		return str1.compareTo(str2);
	}
}
