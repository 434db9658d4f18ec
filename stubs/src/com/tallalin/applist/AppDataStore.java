/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): the cache of the ad
 * server's list, which is empty here.
 */
package com.tallalin.applist;

import android.content.Context;

public class AppDataStore {
	public static boolean hasCache(Context context) {
		return false;
	}

	public static boolean isCacheExpired(Context context) {
		return true;
	}

	public static void setRefreshFlag(Context context, boolean refresh) {
	}

	public static AppInfo[] getAllApps(Context context) {
		return new AppInfo[0];
	}

	public static AppInfo[] getInstalledApps(Context context) {
		return new AppInfo[0];
	}

	public static Object getStatusStore(Context context) {
		return null;
	}

	public static void updateStatus(Object store, int id, int status, boolean sync) {
	}
}
