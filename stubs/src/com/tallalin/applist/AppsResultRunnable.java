/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): hands loaded apps to the
 * list: code 0 shows them, anything else the failure.
 */
package com.tallalin.applist;

public class AppsResultRunnable implements Runnable {
	private AppListView view;
	private AppInfo[] apps;
	private int code;

	public AppsResultRunnable(AppListView view, AppInfo[] apps, int code) {
		this.view = view;
		this.apps = apps;
		this.code = code;
	}

	@Override
	public void run() {
		if (code == 0) {
			view.setApps(apps);
		} else {
			view.showLoadFailed(code);
		}
	}
}
