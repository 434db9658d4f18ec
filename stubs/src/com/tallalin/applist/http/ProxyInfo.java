/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): a proxy address.
 */
package com.tallalin.applist.http;

public class ProxyInfo {
	private String host;
	private int port;

	public ProxyInfo(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
