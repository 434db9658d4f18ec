/*
 * Stand-in for the analytics SDK (com.mobclick.android): every call does nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static void onError(Context context) {
	}

	public static void setDefaultReportPolicy(Context context, int policy) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void update(Context context) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setSessionContinueMillis(long millis) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Times no session here, unlike the real agent, which pairs this call with onPause.
	 */
	public static void onResume(Context context) {
	}
}
