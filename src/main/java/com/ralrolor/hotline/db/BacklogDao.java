/*
 * Stores backlog entries as rows of the "backlog" table and reads them back as a map keyed by row
 * id. Several insert names all lead to insert(entry, type). The entry's meta map is serialised as
 * one JSON object in "data" and rebuilt by toMap when read. Removal works by alias or by row id.
 */
package com.ralrolor.hotline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.db.BacklogEntry;
import com.tordemex.konotor.db.BacklogEntryBuilder;
import com.ralrolor.hotline.data.BaseDao;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backlog: calls that failed, kept in the "backlog" table until HandleBacklogHandler replays
 * them. BacklogDatabase and HotlineDatabase are this store under the names their callers use. An
 * entry saved again under its alias replaces the old one.
 */
public class BacklogDao extends BaseDao {

	public BacklogDao(Context context) {
		super(context);
	}

	/**
	 * Uses the entry's own type. insert(entry, type) lets a caller file it under another type.
	 */
	public boolean insertBacklog(BacklogEntry entry) {
		return insert(entry, entry.getType());
	}

	public boolean saveBacklog(BacklogEntry entry) {
		return insertBacklog(entry);
	}

	public boolean insertBacklogEntry(BacklogEntry entry) {
		return insertBacklog(entry);
	}

	public boolean insert(BacklogEntry entry) {
		return insertBacklog(entry);
	}

	public boolean insert(BacklogEntry entry, int type) {
		ContentValues values = new ContentValues();
		// The alias column is filled from getBacklogId.
		values.put("alias", entry.getBacklogId());
		values.put("type", type);
		values.put("priority", entry.getPriority());
		// The meta map becomes a JSON object string. A null map stores NULL, and getBacklogs then
		// skips withData.
		values.put("data", entry.getMeta() == null ? null : new JSONObject(entry.getMeta()).toString());
		values.put("retries", entry.getRetries());
		values.put("max_size", entry.getMaxSize());
		values.put("token", entry.getToken());
		// insertWithOnConflict returns -1 on failure, so false means the entry was not stored.
		return getDatabase().insertWithOnConflict("backlog", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	public boolean hasBacklog(int type) {
		Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM backlog WHERE type = ?",
				new String[] { String.valueOf(type) });
		try {
			// COUNT(*) always yields one row. moveToFirst only guards against an empty cursor.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			closeCursor(cursor);
		}
	}

	public void deleteBacklog(String alias) {
		getDatabase().delete("backlog", "alias = ?", new String[] { alias });
	}

	public void deleteBacklog(long id) {
		getDatabase().delete("backlog", "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Every entry with its row id, highest priority first (user creation before the calls that need
	 * the user), then oldest first.
	 */
	public Map<Long, BacklogEntry> getBacklogs() {
		Map<Long, BacklogEntry> entries = new LinkedHashMap<Long, BacklogEntry>();
		Cursor c = getDatabase().query("backlog", null, null, null, null, null, "priority DESC, _id");
		try {
			while (c.moveToNext()) {
				BacklogEntryBuilder builder = new BacklogEntryBuilder()
						.withAlias(c.getString(c.getColumnIndex("alias")))
						.withType(c.getInt(c.getColumnIndex("type")))
						.withPriority(c.getInt(c.getColumnIndex("priority")))
						.withRetries(c.getInt(c.getColumnIndex("retries")))
						.withMaxSize(c.getInt(c.getColumnIndex("max_size")))
						.withToken(c.getString(c.getColumnIndex("token")));
				// A NULL data column leaves the builder without data, not with an empty map.
				String data = c.getString(c.getColumnIndex("data"));
				if (data != null) {
					builder.withData(toMap(data));
				}
				// The row id key lets a caller remove exactly this row with deleteBacklog(long)
				// after replaying it.
				entries.put(c.getLong(c.getColumnIndex("_id")), builder.build());
			}
		} finally {
			closeCursor(c);
		}
		return entries;
	}

	private static Map<String, String> toMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// JSON null becomes a Java null. Other values become strings, so a stored number 3
				// comes back as "3".
				map.put(key, object.isNull(key) ? null : object.getString(key));
			}
		} catch (JSONException e) {
			// Unparsable data is logged, and the keys read before the failure are returned.
			CommonUtils.logException(e);
		}
		return map;
	}
}
