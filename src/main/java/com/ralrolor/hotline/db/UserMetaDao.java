/*
 * Keeps user key/value metadata in "user_meta" with an uploaded flag: saveMeta stores a value as
 * not yet uploaded, getUnuploadedMeta returns the pending rows, and markUploaded flags them.
 */
package com.ralrolor.hotline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralrolor.hotline.data.BaseDao;
import com.ralrolor.hotline.util.StringUtils;

public class UserMetaDao extends BaseDao {
	
	private final Context mContext;
	
	public UserMetaDao(Context context) {
		super(context);
		mContext = context;
	}
	
	public void saveMeta(String key, String value, boolean internal) {
	    
	    if (StringUtils.isEmpty(value)) return;
	    
		ContentValues values = new ContentValues();
		values.put("meta_key", key);
		values.put("meta_value", value);
		values.put("uploaded",  0);
		if (internal) {
			values.put("meta_type", 1);
		} else {
			values.put("meta_type", 0);
		}

		// update if available
		int updatedRows = getDatabase().update("user_meta", values,
				" meta_key = ? and meta_value != ?",
				new String[] { key, value });
		// insert new row
		if (updatedRows == 0) {
		    // Reached when the update changed nothing, because the key is absent or its value is
		    // unchanged; only an absent key is inserted. If key "a" holds "x", saving "x" again
		    // leaves the row and its flag as they were, while saving "y" updates it with uploaded
		    // 0.
		    Cursor cur = getDatabase().rawQuery("SELECT * FROM user_meta WHERE meta_key = ?",
		            new String[] { String.valueOf(key) });
		    if (cur != null) {
		        if (cur.getCount() == 0) {
			        getDatabase().insert("user_meta", null, values);
		        }
		        cur.close();
		    }
		}
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getUnuploadedMeta() {
		String[] columns = { "meta_key", "meta_value",
				"uploaded", "meta_type" };

		return getDatabase().query("user_meta", columns,
				"uploaded = 0", null, null, null, null,
				null);
	}
	
	public void markUploaded(String key, String value) {
	    if (StringUtils.isEmpty(value)) return;
	    
        SQLiteStatement update = getDatabase()
                .compileStatement(" UPDATE user_meta SET uploaded = 1 WHERE meta_key = ?");
        // Every row with this key is flagged, whatever its value; the value only gates the early
        // return.
        update.bindString(1, String.valueOf(key));
        
        getDatabase().beginTransaction();
        update.execute();
        getDatabase().setTransactionSuccessful();
        getDatabase().endTransaction();
        
	}
	
}
