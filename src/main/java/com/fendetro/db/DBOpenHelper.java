package com.fendetro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fendetro.util.Constant;

/**
 * Opens one of the unpacked dictionary files under Constant.DB_TOPATH ("ecdict" or "cedict").
 * The file is opened read-only, so a lookup leaves no journal beside it and LoveLoading still
 * finds exactly two entries in the data folder.
 */
public class DBOpenHelper {
	private String path;
	private SQLiteDatabase db;
	
	public DBOpenHelper(Context context, String name) {
		this.path = Constant.DB_TOPATH + name;
	}
	
	public SQLiteDatabase getReadableDatabase() {
		// Opens lazily, and opens again after close(), so callers may keep one helper and call
		// this repeatedly.
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		return db;
	}
	
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		// Cleared even when already closed, so the next call opens a fresh handle.
		db = null;
	}
}
