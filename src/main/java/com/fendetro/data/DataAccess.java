/*
 * Fetches a URL with GET and returns the body decoded as UTF-8. Connecting and reading are each
 * limited to 10 s. Any answer other than 200 becomes an IOException carrying the code and address,
 * and the connection is dropped on every path once it is opened.
 */
package com.fendetro.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络数据访问
 */
public class DataAccess {
	/**
	 * GET请求，返回内容文本
	 * @param url 地址
	 * @return 响应内容
	 * @throws IOException 连接失败或响应码不是200
	 */
	public static String getUrlData(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			// With a 1024-byte buffer, read never returns 0; it returns -1 at end of stream, so
			// the loop stops only there.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			in.close();
			// All bytes are gathered before decoding, so a multibyte character split across two
			// reads stays whole.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
