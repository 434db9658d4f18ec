/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): the callback for loaded
 * apps.
 */
package com.tallalin.applist;

public interface AppsLoadListener {
	void onDataLoaded(AppInfo[] appInfos, int code);
}
