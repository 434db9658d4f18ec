/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): the ListView of apps.
 */
package com.tallalin.applist;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class AppListWidget extends ListView {

	public AppListWidget(Context context, AppListView owner, int mode) {
		super(context);
	}

	public void setup() {
	}

	public void refreshList() {
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
	}

	public void updateView() {
		invalidate();
	}
}
