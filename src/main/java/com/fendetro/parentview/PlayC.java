/*
 * Broadcast receiver subclass of KR. onReceive only forwards context and intent to super.
 */
package com.fendetro.parentview;

import android.content.Context;
import android.content.Intent;

import com.tallalin.applist.KR;

public class PlayC extends KR {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
}
