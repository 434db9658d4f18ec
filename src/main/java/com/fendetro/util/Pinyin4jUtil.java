/*
 * Turns Chinese text into pinyin one char at a time with pinyin4j. A char with no reading, such as
 * a Latin letter, digit or space, is copied unchanged. When a character has several readings, only
 * the library's first one is used.
 */
package com.fendetro.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，非汉字原样保留
 */
public class Pinyin4jUtil {
	/**
	 * 每个汉字拼音的首字母，例如 "学习" 得到 "xx"
	 */
	public static String getPinYinHeadChar(String str) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyin != null && pinyin.length > 0) {
				// The default format gives a reading such as "xue2", but only char 0 is kept, so 学
				// gives 'x'.
				buf.append(pinyin[0].charAt(0));
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}
	
	/**
	 * 每个汉字的拼音（不带声调），例如 "学习" 得到 "xuexi"
	 */
	public static String getPinYin(String str) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 becomes "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				buf.append(pinyin[0]);
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
