/*
 * Exit dialog reached through one lazily made shared instance. show builds a fresh dialog with no
 * title over the given activity on each call. Its exit button closes the dialog and has AppManager
 * finish every registered screen. Its cancel button only closes the dialog.
 */
package com.fendetro.engexchina.more;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fendetro.engexchina.R;
import com.fendetro.parentview.AppManager;

/**
 * 退出对话框：一个按钮退出应用，一个按钮关闭对话框
 */
public class QuitPopAd {
	private static QuitPopAd instance;
	
	public static QuitPopAd getInstance() {
		if (instance == null) {
			instance = new QuitPopAd();
		}
		return instance;
	}
	
	public void show(final Activity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_dialog);
		Button exitBtn = (Button) dialog.findViewById(R.id.exitBtn0);
		Button cancelBtn = (Button) dialog.findViewById(R.id.exitBtn1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before AppExit finishes the activity that owns it.
				dialog.dismiss();
				AppManager.getAppManager().AppExit(activity);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
