/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): its entry point. Every call does
 * nothing; mKzActivity is the activity an app row opens.
 */
package com.tallalin.applist;

import android.content.Context;

public class KAM {
	public static Class<?> mKzActivity = BA.class;
	private static KAM instance;

	public static KAM getInstance() {
		if (instance == null) {
			instance = new KAM();
		}
		return instance;
	}

	public void setCooId(Context context, String cooId) {
	}

	public void showKuguoSprite(Context context, int type) {
	}

	public void setCloseClearRAM(boolean clear) {
	}
}
