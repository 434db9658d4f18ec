/*
 * Splash activity that prepares an offline data folder on external storage before opening
 * RGGolobal. onCreate sets up a full-screen layout and the ad libraries, creates a launcher
 * shortcut on first run, and, when a card is present, has copyData run createDataBase on a worker
 * thread: the asset is copied into DB_PATH as a zip, unpacked, and the zip deleted. checkDataBase
 * then decides which message reaches mHandler. 999 moves on to the main screen after 888 ms, while
 * 88 wipes the folder and shows a retry dialog. The SharedPreferences hold the shortcut flag and
 * the time of the last shortcut refresh.
 */
package com.fendetro.engexchina;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.tallalin.applist.KAM;
import com.fendetro.parentview.AppManager;
import com.fendetro.parentview.BaseView;
import com.fendetro.util.Constant;
import com.fendetro.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipException;

public class LoveLoading extends Activity {

	public static final String DB_NAME = "playjoke.zip";
	public static final String ASSETS_NAME = "playjoke.idx";
	/**
	 * Ends with a separator, so DB_PATH + DB_NAME names the zip inside the data folder; the folder
	 * itself is what checkDataBase counts and showError deletes.
	 */
	private String DB_PATH = Environment.getExternalStorageDirectory()
			+ "/.fendetro/.xiaoq/";
	private SharedPreferences spf = null;
	private boolean installFlag = true;
	private TextView welcomeText = null;
	private ImageView mImageView = null;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by copyData once the folder passes checkDataBase; it waits 888 ms, the same
			// delay as the no-card path, before gotoRealActivity.
			case 999:
				mHandler.postDelayed(gotoRealRunnable,888);
				break;
			// Sent by copyData when the check fails or createDataBase throws.
			case 88:
				showError();
				break;
			}
			super.handleMessage(msg);
		};
	};

	Runnable gotoRealRunnable = new Runnable() {

		@Override
		public void run() {
			gotoRealActivity();
		}
	};

	Runnable finishRunnable = new Runnable() {

		@Override
		public void run() {
			LoveLoading.this.finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		setContentView(R.layout.souhu_loading);

		/** 推广 */
		AppConnect.getInstance("YOUR_WAPS_APP_ID", "WAPS", this);
		AppConnect
				.getInstance(this)
				.setAdViewClassName(
						getPackageName() + ".more." + "FendetroView");// 设置广告视图类名
		AppConnect.getInstance(this).setCrashReport(true);
		AppConnect.getInstance(this).initPopAd(this);
		
		/** 丰云 */
		KAM.getInstance().setCooId(this, "YOUR_KAM_COO_ID");
		KAM.getInstance().showKuguoSprite(this, 0);
		KAM.getInstance().setCloseClearRAM(true);
		AppManager.studio = getPackageName();
		/** 取消通知条 */
		NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification posted under BaseView.notification_id when the app is opened.
		notifManager.cancel(BaseView.notification_id);
		/** 检测是否为第一次进入，创建桌面图标和更新 */
		spf = getSharedPreferences(Constant.SPF_NAME, MODE_PRIVATE);
		// The key Constant.INSTALL_SHORTCUT stays "shortcurt" as written; renaming it would make
		// every existing install create its shortcut again.
		installFlag = spf.getBoolean(Constant.INSTALL_SHORTCUT, true);
		// installFlag holds the value read before the write below, so the welcome text chosen
		// further down still sees first-run status although the stored flag is now false.
		if (installFlag) {
			createShortcut();
			spf.edit().putBoolean(Constant.INSTALL_SHORTCUT, false).commit();
		}
		mImageView = (ImageView) findViewById(R.id.dynamic_loading_img);
		welcomeText = (TextView) findViewById(R.id.wellcome_text);
		if (installFlag) {
			welcomeText.setText(R.string.fwellcomewords);
		} else {
			welcomeText.setText(R.string.wellcomewords);
		}
		firstInCheckUpdate();
		/** 检测sd卡是否存在：存在则创建数据，否则提示后进入主界面 */
		if (ZipUtils.checkSDAvailable()) {
			copyData();
		} else {
			Toast.makeText(this, "您好，您的手机内存卡不在（SD卡）请检查后重试",
					Toast.LENGTH_LONG).show();
			// Without a card no data is prepared; the user still reaches RGGolobal after the same
			// 888 ms delay that message 999 uses.
			mHandler.postDelayed(gotoRealRunnable, 888);
		}
		/** 开始进入动画 */
		Animation enter = AnimationUtils.loadAnimation(this,
				R.anim.anim_loading_enter);
		mImageView.startAnimation(enter);
	}

	/** 拷贝数据库 */
	public void copyData() {
		// Copy and unzip run off the main thread; their outcome reaches the UI only as an empty
		// message to mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					createDataBase();
					// Checked again after createDataBase, so a folder that was already valid and
					// one just unpacked both lead to message 999.
					if (checkDataBase()) {
						mHandler.sendEmptyMessage(999);
					} else {
						mHandler.sendEmptyMessage(88);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(88);
				}
			}
		}).start();
	}

	/** 创建数据库 */
	public void createDataBase() {
		// When the folder already lists exactly two entries, nothing is copied or unpacked.
		boolean dbExist = checkDataBase();
		try {
			if (!dbExist) {
				String path = DB_PATH + DB_NAME;
				File file = new File(path);
				try {
					// A zip left from an earlier run is reused without copying it again; copy
					// failures are only printed and the unzip below is still tried.
					if (!file.exists()) {
						copyDataBase();
					}
				} catch (IOException ip) {
					ip.printStackTrace();
				}
				try {
					ZipUtils.upZipFile(file, DB_PATH);
				} catch (ZipException e2) {
					e2.printStackTrace();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				// Goes to this class's deleteFile override, which takes a full path rather than an
				// app-private file name; removing the zip keeps it out of the entry count in
				// checkDataBase.
				this.deleteFile(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showError();
		}
	}

	/** tips dialog */
	public void showError() {
		// Deletes the partly prepared folder, so the next attempt finds no folder and copies and
		// unpacks from scratch.
		if (ZipUtils.checkSDAvailable()) {
			File file = new File(DB_PATH);
			if (file.exists()) {
				delFolder(DB_PATH);
			}
		}
		// The dialog cannot be dismissed by back or outside touch: retry starts the package's
		// launch activity again, and cancel finishes this screen.
		AlertDialog.Builder failDialog = new AlertDialog.Builder(this);
		failDialog
				.setTitle("初始化失败")
				.setMessage(
						"初始化数据失败，无法使用。\n可能是以下原因:\n1.内存卡不存在\n2.内存卡的内存不足\n3.手机的配置较低不能完成数据的初始化\n请检查是否正常！")
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						restartPack();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).create().show();
	}

	/** 重启程序 */
	public void restartPack() {
		Intent intent = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/** 检查数据库 */
	private boolean checkDataBase() {
		boolean bl = false;
		try {
			File file = new File(DB_PATH);
			if (file.exists()) {
				String[] strs = file.list();
				// A missing folder gives false. Exactly two entries give true; any other count
				// gives false and marks the folder for deletion at exit.
				if (strs.length == 2) {
					bl = true;
				} else {
					bl = false;
					file.deleteOnExit();
				}
			}
		} catch (Exception e) {
			System.out.println("数据库不存在");
			bl = false;
		}
		return bl;
	}

	/** 进入主app */
	public void gotoRealActivity() {
		Intent intent = new Intent();
		intent.setClass(LoveLoading.this, RGGolobal.class);
		startActivity(intent);
		// Finishing after startActivity takes the splash off the back stack, so back from
		// RGGolobal does not return here.
		finish();
	}

	/** 拷贝数据库 */
	private void copyDataBase() throws IOException {
		String outFileName = DB_PATH + DB_NAME;
		File file = new File(DB_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(outFileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		// Copies the asset in 1024-byte chunks until read returns -1; the finally block closes
		// output, then input, even when a write throws.
		InputStream myInput = getAssets().open(ASSETS_NAME);
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		try {
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			myOutput.close();
			myInput.close();
		}
	}

	/** 快速创建桌面图标 */
	public void createShortcut() {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra("android.intent.extra.shortcut.NAME",
				getString(R.string.app_name));
		// The false duplicate extra asks the launcher not to add a second icon, which matters
		// because firstInCheckUpdate resends this broadcast.
		shortcutIntent.putExtra("duplicate", false);
		// The launch intent names this activity by class, so the shortcut opens the loading
		// screen.
		ComponentName component = new ComponentName(getPackageName(),
				"com.fendetro.engexchina.LoveLoading");
		Intent launchIntent = new Intent("android.intent.action.MAIN")
				.setComponent(component);
		shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
				launchIntent);
		shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
				Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
		sendBroadcast(shortcutIntent);
	}

	/** 删除文件夹 */
	public static void delFolder(String folderPath) {
		try {
			// Contents go first because File.delete does not remove a non-empty directory; errors
			// are only printed.
			delAllFile(folderPath);
			new File(folderPath).delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除文件夹中的所有文件 */
	public static boolean delAllFile(String path) {
		// Returns false for a missing path or a plain file, and true only if at least one
		// subdirectory was met; plain files are deleted without reporting.
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// The separator is added only when the path lacks one: "a/" and "b" give "a/b", as do
			// "a" and "b".
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// These paths join with "/" directly, and delFolder empties the subfolder again
				// after this call.
				delAllFile(path + "/" + tempList[i]);
				delFolder(path + "/" + tempList[i]);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 删除单个文件
	 */
	@Override
	public boolean deleteFile(String sPath) {
		// The flag is true once delete was attempted on an existing regular file, and false for a
		// directory or missing path.
		boolean flag = false;
		File file = new File(sPath);
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}

	/** 检查时间更新 */
	private void firstInCheckUpdate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// On the first run the current time is stored and nothing else happens; later runs measure
		// from it.
		String lastUpdateDateStr = spf.getString("checkUpdate", null);
		if (lastUpdateDateStr == null) {
			spf.edit().putString("checkUpdate", sdf.format(new Date()))
					.commit();
		} else {
			try {
				Date lastUpdateDate = sdf.parse(lastUpdateDateStr);
				// Whole days by long division: 6 days 5 hours is 536,400,000 ms, which divided by
				// 86,400,000 gives 6, so the shortcut is resent and the time reset; 5 days 23
				// hours gives 5 and changes nothing. A stored time that fails to parse is only
				// printed and never rewritten.
				if ((new Date().getTime() - lastUpdateDate.getTime())
						/ (24 * 60 * 60 * 1000) >= 6) {
					createShortcut();
					spf.edit().putString("checkUpdate", sdf.format(new Date()))
							.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		AppConnect.getInstance(this).finalize();
		super.onDestroy();
	}
}
