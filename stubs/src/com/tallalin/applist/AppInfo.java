/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): one advertised app.
 */
package com.tallalin.applist;

public class AppInfo {
	public int id;
	public String packageName;
	public String name;
	public boolean installed;

	public String getMessage() {
		return name;
	}
}
