/*
 * Base for data access objects. It keeps the application context, lazily builds a DatabaseHelper
 * for each instance, and lazily opens one writable SQLite connection held statically, so every
 * subclass instance shares it. Subclasses reach the database through getWritableDb or getDatabase,
 * and clearAllTables empties every schema table.
 */
package com.ralrolor.hotline.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordemex.konotor.common.CommonUtils;

public abstract class BaseDao {

	/**
	 * Static, so the first instance to call getWritableDb opens it through its own helper, and all
	 * later instances reuse that connection.
	 */
	private static SQLiteDatabase writableDatabase = null;

	final Context context;
	private DatabaseHelper dbHelper;

	/**
	 * Set by the helper's onConfigure when the older database file was found.
	 */
	boolean legacyDbExists = false;

	public BaseDao(Context context) {
		this.context = context.getApplicationContext();
	}

	final Context getContext() {
		return this.context;
	}

	protected void closeCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}
	}

	public DatabaseHelper getDbHelper() {
		if (dbHelper == null) {
			synchronized (BaseDao.class) {
				if (dbHelper == null) {
					dbHelper = new DatabaseHelper(this, this.context);
				}
			}
		}
		return dbHelper;
	}

	protected SQLiteDatabase getWritableDb() {
		if (writableDatabase == null) {
			synchronized (BaseDao.class) {
				if (writableDatabase == null) {
					writableDatabase = getDbHelper().getWritableDatabase();
				}
			}
		}
		return writableDatabase;
	}

	protected SQLiteDatabase getDatabase() {
		return getWritableDb();
	}

	public void clearAllTables() {
		if (getDbHelper() != null) {
			getDbHelper().clearTables(getWritableDb());
		}
	}

}
