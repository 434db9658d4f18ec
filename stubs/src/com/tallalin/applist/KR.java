/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): its receiver; it does
 * nothing.
 */
package com.tallalin.applist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KR extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
