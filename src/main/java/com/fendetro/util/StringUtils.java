package com.fendetro.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址工具类
 */
public class StringUtils {
	/**
	 * 翻译服务地址的设置项；没有设置时使用 TRANSLATE_URL
	 */
	public static final String TRANSLATE_SETTING = "fendetro.translate.url";
	public static final String TRANSLATE_URL = "http://fanyi.youdao.com/translate";
	
	/**
	 * 发音地址：去掉首尾空白，并保证以"="或"/"结尾，后面可直接接单词
	 * @param url R.string.url 的值
	 * @return 可以直接拼接单词的地址
	 */
	public static String makeUp(String url) {
		String baseUrl = url.trim();
		// A base ending in "?q=" is kept as it is; one ending in "tts" gets "/" added.
		if (!baseUrl.endsWith("=") && !baseUrl.endsWith("/")) {
			baseUrl = baseUrl + "/";
		}
		return baseUrl;
	}
	
	/**
	 * 翻译请求地址，返回的XML含有 input 和 translation。
	 * from 和 to 为 "ZH_CN" 或 "EN"；还没有选择方向时两者都是 null，由服务自动判断。
	 * For example "good" from EN to ZH_CN gives ".../translate?doctype=xml&type=EN2ZH_CN&i=good".
	 */
	public static String youdao(String text, String from, String to)
			throws UnsupportedEncodingException {
		// If either side is null the type is AUTO; the text is URL-encoded as UTF-8, so spaces
		// become +.
		String type = (from == null || to == null) ? "AUTO" : from + "2" + to;
		// Setting the system property sends requests to another endpoint.
		return System.getProperty(TRANSLATE_SETTING, TRANSLATE_URL)
				+ "?doctype=xml&type=" + type + "&i=" + URLEncoder.encode(text, "UTF-8");
	}
}
