/*
 * Vertical view that shows a spinner until app records arrive, then lists them with
 * not-yet-installed apps first. loadData acts only on its first call, either starting an
 * AppLoadTask with this view as listener or posting status 0. Loaded records return through
 * onDataLoaded, which posts an AppsResultRunnable to the handler bound to the constructing thread.
 * setApps fills allApps and appends unseen ids to displayedApps, the list the adapter was built
 * on, then refreshes the widget. A click opens KAM.mKzActivity, then records and reports status 2
 * for that app.
 */
package com.tallalin.applist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tallalin.applist.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppListView extends LinearLayout implements
		AdapterView.OnItemClickListener, AppsLoadListener {
	private AppListWidget listView;
	private FrameLayout progressContainer; // 下载数据提示

	private List allApps = new ArrayList(); // 所有的app数据
	/**
	 * The adapter reads this same list, so changes made by setApps show up after refreshList;
	 * setApps only appends, and loadData may clear it.
	 */
	private List displayedApps = new ArrayList(); // 目前显示的app
	/**
	 * Bound to the thread that builds the view, so runnables posted from loader threads run there.
	 */
	private Handler handler = new Handler();

	/**
	 * Cleared on the first loadData call, so later calls do nothing.
	 */
	private boolean firstLoad = true;
	int mode;
	Context context;

	public AppListView(Context context, int mode, AppListConfig config) {
		super(context);
		this.context = context;
		this.mode = mode;

		this.progressContainer = new FrameLayout(context);
		ProgressBar bar = new ProgressBar(context);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.CENTER;
		this.progressContainer.addView(bar, frameParams);

		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearParams.gravity = Gravity.CENTER;
		addView(this.progressContainer, linearParams);

		this.listView = new AppListWidget(context, this, mode);
		this.listView.setup();
		this.listView.setAdapter(new AppListAdapter(context, displayedApps, 2,
				this.listView));
		this.listView.setOnItemClickListener(this);
		// A transparent cache color hint keeps the list from painting a solid colour behind rows
		// while scrolling.
		this.listView.setCacheColorHint(Color.TRANSPARENT);
		this.listView.setDivider(new ColorDrawable(0xFFC6C8C9));
		this.listView.setDividerHeight(1);
		addView(this.listView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	// 得到安装包list
	private List reorderInstalledLast(List appInfoList) {
		// Keeps each group's order: [A, B(installed), C] becomes [A, C, B], and B gets installed
		// set to true.
		List notInstalledApps = new ArrayList();
		List installedApps = new ArrayList();
		List installedPackages = this.context.getPackageManager()
				.getInstalledPackages(0);

		Iterator iterator = appInfoList.iterator();
		while (iterator.hasNext()) {
			AppInfo app = (AppInfo) iterator.next();
			if (isInstalledPackage(app, installedPackages)) {
				app.installed = true;
				installedApps.add(app);
			} else {
				notInstalledApps.add(app);
			}
		}
		// 将安装过的app加到后面
		notInstalledApps.addAll(installedApps);

		return notInstalledApps;
	}

	private boolean containsId(AppInfo app, List list) {
		Iterator iterator = list.iterator();
		boolean result = false;
		while (iterator.hasNext()) {
			AppInfo other = (AppInfo) iterator.next();
			// Returns on the first element with an equal id; an empty list gives false.
			if (app.id == other.id) {
				result = true;
				break;
			}
		}
		return result;
	}

	private boolean needsRefresh() {
		boolean hasCache = true;
		// The refresh flag is set to true in both branches; the result is true only when a cache
		// exists and has not expired.
		if (AppDataStore.hasCache(this.context) && !AppDataStore.isCacheExpired(this.context)) {
			AppDataStore.setRefreshFlag(this.context, true);
		} else {
			AppDataStore.setRefreshFlag(this.context, true);
			hasCache = false;
		}
		return hasCache;
	}

	private boolean isInstalledPackage(AppInfo app, List packageInfoList) {
		Iterator iterator = packageInfoList.iterator();
		boolean result = false;
		while (iterator.hasNext()) {
			PackageInfo packageInfo = (PackageInfo) iterator.next();
			if (app.packageName.equals(packageInfo.packageName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	final AppInfo[] getAppsByMode() {
		if (mode == 0) {
			return AppDataStore.getAllApps(context);
		}
		// 返回安装过的
		return AppDataStore.getInstalledApps(context);
	}

	protected void loadData() {
		// 第一次加载
		if (firstLoad) {
			firstLoad = false;
			// needsRefresh is true with a valid cache, and then a fresh AppLoadTask starts;
			// otherwise both lists are emptied and status 0 is posted.
			if (needsRefresh()) {
				Log.write("app req in the space time");
				new AppLoadTask(this).start();
			} else {
				Log.write("app req not in the space time");
				allApps.clear();
				displayedApps.clear();
				postUpdate(0);
			}
		} 
	}

	public void postUpdate(int status) {
		this.handler.post(new StatusPoster(this, status));
	}


	/**
	 * Ids already shown stay and only new ones are added: shown 1 and 2 plus a batch of 2 and 3
	 * gives 1, 2 and 3.
	 */
	public void setApps(AppInfo[] newApps) {
		this.removeView(this.progressContainer);
		allApps.clear();
		for (int i = 0; i < newApps.length; i++) {
			allApps.add(newApps[i]);
		}
		List orderedApps = reorderInstalledLast(allApps);
		for (int i = 0; i < orderedApps.size(); i++) {
			if (!containsId((AppInfo) orderedApps.get(i), displayedApps)) {
				displayedApps.add(orderedApps.get(i));
			}
		}
		this.listView.refreshList();
		this.listView.updateView();
	}

	@Override
	public void onDataLoaded(AppInfo[] appInfos, int code) {
		// May arrive on a loader thread; posting moves the work onto the handler's thread before
		// any view is touched.
		this.handler.post(new AppsResultRunnable(this, appInfos, code));
	}

	public void showLoadFailed(int status) {
		if (this.listView != null) {
			this.listView.updateView();
		}
		Toast.makeText(this.context, "列表未加载成功，请检查网络！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item comes from the adapter, so a null entry makes the click do nothing.
		AppInfo appInfo = (AppInfo) parent.getAdapter().getItem(position);
		if (appInfo != null) {
			Intent intent = new Intent();
			intent.putExtra("message", appInfo.getMessage());
			intent.putExtra("shortcut", false);
			intent.putExtra("applist", true);
			intent.setClass(context, KAM.mKzActivity);
			context.startActivity(intent);
			//更新广告状态
			Log.write("update ad status "+appInfo.name + " id : "+appInfo.id+" status : 2");
			// The local status store is updated only when one exists; the report below is sent
			// either way.
			if(AppDataStore.getStatusStore(context)!=null){
				AppDataStore.updateStatus(AppDataStore.getStatusStore(context), appInfo.id, 2, false);
			}
			//上报广告状态
			StatusReporter statusReporter = new StatusReporter(context);
			// Report text is the id, a comma, the status and a semicolon: id 15 gives "15,2;".
			statusReporter.report(appInfo.id+","+2+";");
		}
	}
}
