/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): the app list screen; it
 * shows an AppListView (mode 0) and loads it.
 */
package com.tallalin.applist;

import android.app.Activity;
import android.os.Bundle;

public class KA extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppListView view = new AppListView(this, 0, new AppListConfig());
		setContentView(view);
		view.loadData();
	}
}
