/*
 * Runs one HTTP request and records the outcome in the status kept by HttpBaseTask: -4 without
 * network, -2 while running, 200 for any 2xx reply, and -3 for other replies, errors or cancel.
 * execute builds a new DefaultHttpClient on each run, applies timeout and proxy, sends a GET or
 * POST with the configured headers, and stores the response headers and body stream. cancel shuts
 * down the connection manager of the client that execute created.
 */
package com.tallalin.applist.http;

import android.content.Context;

import com.tallalin.applist.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 封装httpClient
 * 
 */
public class HttpRequestTask extends HttpBaseTask {
	private HttpClient client;

	public HttpRequestTask(Context context, RequestInfo requestInfo) {
		super(context, requestInfo);

	}

	@Override
	public boolean execute() {
		// A task that is not idle is refused and its status left as it is.
		if (!isIdle())
			return false;

		if (!isNetworkAvailable()) {
			this.setStatus(-4);
			return false;
		}
		this.setException(null);
		this.setStatus(-2);

		this.client = new DefaultHttpClient();
		float timeout = this.getTimeout();
		// The timeout is in seconds and applies to both socket and connect: 2.5 becomes 2500 ms,
		// and zero or less keeps the client defaults.
		if (timeout > 0.0F) {
			this.client.getParams().setParameter("http.socket.timeout",
					(int) (timeout * 1000.0F));
			this.client.getParams().setParameter("http.connection.timeout",
					(int) (timeout * 1000.0F));
		}
		
		ProxyInfo proxyInfo = getProxy();
		if (proxyInfo != null) {
		   HttpHost proxy = new HttpHost(proxyInfo.getHost(),
				   proxyInfo.getPort(), "http");
		   this.client.getParams().setParameter("http.route.default-proxy", proxy);
		   }

		RequestInfo requestInfo = this.getRequestInfo();
		HttpUriRequest request;
		// 请求方式，0 为 GET
		if (requestInfo.getMethod() == 0) {
			request = new HttpGet(requestInfo.toString());
		} else {
			HttpPost post = new HttpPost(requestInfo.getUrl());
			try {
				String body = requestInfo.getBody();
				post.setEntity(new StringEntity(body));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			request = post;
		}

		// 添加header
		Map headers = requestInfo.getHeaders();
		Set headerKeys = headers.keySet();
		Iterator i = headerKeys.iterator();
		while (i.hasNext()) {
			String headerKey = (String) i.next();
			String headerValue = headers.get(headerKey)
					.toString();
			request.addHeader(headerKey, headerValue);
		}

		HttpResponse response;

		try {
			response = this.client.execute(request);

			int code = response.getStatusLine().getStatusCode();

			// Repeated header names keep only the last value, because later puts overwrite earlier
			// ones.
			HashMap map = new HashMap();
			Header[] headersReceived = response.getAllHeaders();

			for (int j = 0; j < headersReceived.length; ++j) {
				map.put(headersReceived[j].getName(), headersReceived[j].getValue());
			}

			this.setResponseHeaders(map);
			// The body stream is stored for every status, error replies included, before the code
			// is tested.
			this.setResponseBody(response.getEntity().getContent());

			// Tests the decimal text of the code: 204 gives "204", which starts with "2" and
			// yields 200; 301 or 404 yields -3.
			if (("" + code).startsWith("2")) {
				this.setStatus(200);
				return true;
			} else {
				Log.write("网络访问完成");
				this.setStatus(-3);
			}
		} catch (java.lang.OutOfMemoryError e) {
			Log.write("网络访问oom");
			// After running out of memory no exception object is kept, so callers see only status
			// -3.
			this.setException(null);
			this.setStatus(-3);
		} catch (Exception e) {
			Log.write("网络链接异常");
			this.setException(e);
			this.setStatus(-3);
		}

		return false;
	}

	@Override
	public void cancel() {
		// An idle task has no request in flight, so cancel leaves its state untouched.
		if (isIdle()) {
			return;
		}

		if (this.client != null) {
			this.client.getConnectionManager().shutdown();
		}

		this.setResponseHeaders(null);
		this.setResponseBody(null);
		this.setException(null);
		this.setStatus(-3);
	}

}
