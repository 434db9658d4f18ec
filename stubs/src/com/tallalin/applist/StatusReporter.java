/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): reports an app's status
 * to the ad server; here it only logs it.
 */
package com.tallalin.applist;

import android.content.Context;

import com.tallalin.applist.util.Log;

public class StatusReporter {
	public StatusReporter(Context context) {
	}

	public void report(String status) {
		Log.write("report " + status);
	}
}
