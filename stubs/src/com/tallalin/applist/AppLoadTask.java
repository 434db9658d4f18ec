/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): the load from the ad
 * server, whose list is empty here.
 */
package com.tallalin.applist;

public class AppLoadTask extends Thread {
	private AppsLoadListener listener;

	public AppLoadTask(AppsLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onDataLoaded(new AppInfo[0], 0);
	}
}
