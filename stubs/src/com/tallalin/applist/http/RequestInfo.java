/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): one request: its address,
 * method (0 GET, otherwise POST), body and headers. A GET sends the body as the query.
 */
package com.tallalin.applist.http;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
	private String url;
	private int method;
	private String body;
	private Map headers = new HashMap();

	public RequestInfo(String url, int method, String body) {
		this.url = url;
		this.method = method;
		this.body = body;
	}

	public String getUrl() {
		return url;
	}

	public int getMethod() {
		return method;
	}

	public String getBody() {
		return body;
	}

	public Map getHeaders() {
		return headers;
	}

	@Override
	public String toString() {
		return body == null || body.length() == 0 ? url : url + "?" + body;
	}
}
