/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): its log.
 */
package com.tallalin.applist.util;

public class Log {
	public static void write(String message) {
		android.util.Log.d("applist", message);
	}
}
