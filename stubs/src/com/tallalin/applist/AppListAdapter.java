/*
 * Stand-in for the bundled ad SDK (com.tallalin.applist): the adapter showing each
 * app's name.
 */
package com.tallalin.applist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter extends BaseAdapter {
	private Context context;
	private List apps;

	public AppListAdapter(Context context, List apps, int columns, AppListWidget list) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(((AppInfo) apps.get(position)).name);
		return view;
	}
}
