/*
 * Reports whether external storage is mounted and unpacks a zip into a folder, creating the folder
 * and each entry's parent directories first. Entries are written in the order the zip lists them
 * and replace existing files of the same path. The zip file is closed even when an entry fails.
 */
package com.fendetro.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 存储卡检测和解压
 */
public class ZipUtils {
	/**
	 * 存储卡是否可用
	 */
	public static boolean checkSDAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * 把压缩文件的每一项解压到目标文件夹
	 * @param zipFile 压缩文件
	 * @param folderPath 目标文件夹
	 */
	public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		ZipFile zf = new ZipFile(zipFile);
		try {
			for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File desFile = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					desFile.mkdirs();
					continue;
				}
				// Needed when a file's directory has no entry of its own, e.g. "a/b.db" listed
				// without "a/".
				desFile.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(desFile);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				out.close();
				in.close();
			}
		} finally {
			zf.close();
		}
	}
}
