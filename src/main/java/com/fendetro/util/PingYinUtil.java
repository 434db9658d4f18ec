/*
 * Thin facade: full pinyin and initial letters are handed straight to Pinyin4jUtil.
 */
package com.fendetro.util;

/**
 * 拼音工具，交给 Pinyin4jUtil 处理
 */
public class PingYinUtil {
	/**
	 * 全拼
	 */
	public static String getPingYin(String str) {
		return Pinyin4jUtil.getPinYin(str);
	}
	
	/**
	 * 首字母
	 */
	public static String converterToFirstSpell(String str) {
		return Pinyin4jUtil.getPinYinHeadChar(str);
	}
}
