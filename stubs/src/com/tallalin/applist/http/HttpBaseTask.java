/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): the state of one request.
 * Status 0 is idle, -2 running, 200 success, -3 failed or cancelled, -4 no network.
 */
package com.tallalin.applist.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.Map;

public abstract class HttpBaseTask {
	private Context context;
	private RequestInfo requestInfo;
	private int status;
	private Exception exception;
	private Map responseHeaders;
	private InputStream responseBody;
	private float timeout = 20.0F;

	public HttpBaseTask(Context context, RequestInfo requestInfo) {
		this.context = context;
		this.requestInfo = requestInfo;
	}

	public abstract boolean execute();

	public abstract void cancel();

	public boolean isIdle() {
		return status != -2;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public void setResponseHeaders(Map responseHeaders) {
		this.responseHeaders = responseHeaders;
	}

	public void setResponseBody(InputStream responseBody) {
		this.responseBody = responseBody;
	}

	public float getTimeout() {
		return timeout;
	}

	public ProxyInfo getProxy() {
		return null;
	}

	public RequestInfo getRequestInfo() {
		return requestInfo;
	}
}
