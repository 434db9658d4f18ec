/*
 * Keeps a static stack of open activities: addActivity pushes a screen, finishActivity removes it
 * and AppExit finishes them all. The stack and studio are static, so they last for the whole
 * process however often getAppManager is called.
 */
package com.fendetro.parentview;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 管理打开的界面：每个界面创建时加入，销毁时移除；AppExit 关闭所有界面
 */
public class AppManager {
	/**
	 * 包名，由 LoveLoading 设置，ActivityBase 用它检查
	 */
	public static String studio;
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;
	
	private AppManager() {
	}
	
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}
	
	/**
	 * 添加界面到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}
	
	/**
	 * 从堆栈移除并关闭界面
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// finish is called only on screens not already finishing, so a screen closing itself
			// is not finished twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
	
	/**
	 * 关闭所有界面，退出应用；进程留给系统回收
	 */
	public void AppExit(Context context) {
		// The walk runs over a copy taken before the stack is cleared, so removals that finishing
		// may trigger cannot disturb it.
		List<Activity> all = new ArrayList<Activity>(activityStack);
		activityStack.clear();
		for (Activity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
