/*
 * Stand-in for the ad network's SDK (cn.waps). The real service is not rebuilt: showMore and
 * showOffers start the activity named by setAdViewClassName; every other call does nothing.
 */
package cn.waps;

import android.content.Context;
import android.content.Intent;

public class AppConnect {
	private static AppConnect instance;
	private String adViewClassName;

	public static AppConnect getInstance(String appId, String pid, Context context) {
		return getInstance(context);
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void setAdViewClassName(String className) {
		adViewClassName = className;
	}

	public void setCrashReport(boolean report) {
	}

	public void initPopAd(Context context) {
	}

	public void showPopAd(Context context, int theme) {
	}

	public void showMore(Context context) {
		showOffers(context);
	}

	public void showOffers(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, adViewClassName);
		context.startActivity(intent);
	}

	@Override
	public void finalize() {
	}
}
