/*
 * Converts traditional Chinese to simplified in place, inside the caller's StringBuffer. Any mode
 * other than "fan2Jian" leaves the buffer as it was.
 */
package com.fendetro.util;

import android.content.Context;

import com.github.stuxuhai.jpinyin.ChineseHelper;

/**
 * 繁简转换
 */
public class Translation {
	
	public Translation(Context context) {
	}
	
	/**
	 * 在原处转换；"fan2Jian" 把繁体字转为简体字
	 */
	public void translate(StringBuffer buf, String mode) {
		if ("fan2Jian".equals(mode)) {
			String simple = ChineseHelper.convertToSimplifiedChinese(buf.toString());
			buf.setLength(0);
			buf.append(simple);
		}
	}
}
