package com.fendetro.util;

import android.os.Environment;

/**
 * 常量类
 * 
 */
public class Constant {
	/**
	 * sharepreference文件名字
	 */
	public static final String SPF_NAME="setdata";
	/**
	 * 目标数据所在的路径
	 */
	public static final String DB_TOPATH=Environment.getExternalStorageDirectory()
			+"/.fendetro/.xiaoq/";
	/**
	 * 通知标识符
	 */
	public static final String NOTIF="notice";
	/**
	 * 提示标识符
	 */
	public static final String TOAST="toast";
	/**
	 * 桌面快捷方式是否生产过
	 */
	public static final String INSTALL_SHORTCUT="shortcurt";
}
