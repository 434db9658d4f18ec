/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): hands a load status to
 * the list: 0 shows the stored apps, anything else the failure.
 */
package com.tallalin.applist;

public class StatusPoster implements Runnable {
	private AppListView view;
	private int status;

	public StatusPoster(AppListView view, int status) {
		this.view = view;
		this.status = status;
	}

	@Override
	public void run() {
		if (status == 0) {
			view.setApps(view.getAppsByMode());
		} else {
			view.showLoadFailed(status);
		}
	}
}
