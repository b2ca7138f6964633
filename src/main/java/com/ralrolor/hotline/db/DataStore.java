package com.ralrolor.hotline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.data.BaseDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes rows of the "message" table; a message's alias is its key.
 */
public class DataStore extends BaseDao {

	public DataStore(Context context) {
		super(context);
	}

	public Message getLatestMessage(String channelId) {
		List<Message> messages = query("channel_id=?", new String[] { channelId }, "created_m DESC", "1");
		return messages.isEmpty() ? null : messages.get(0);
	}

	/**
	 * Oldest first.
	 */
	public List<Message> getMessages(String channelId) {
		return query("channel_id=?", new String[] { channelId }, "created_m ASC", null);
	}

	/**
	 * Channel id to the number of unread agent messages in it.
	 */
	public Map<String, Integer> getUnreadCounts() {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		Cursor cursor = getDatabase().rawQuery(
				"SELECT channel_id, COUNT(*) FROM message WHERE read = 0 AND m_user_type = ? GROUP BY channel_id",
				new String[] { "2" });
		try {
			while (cursor.moveToNext()) {
				counts.put(cursor.getString(0), cursor.getInt(1));
			}
		} finally {
			closeCursor(cursor);
		}
		return counts;
	}

	public boolean messageExists(String alias) {
		return !query("_id=?", new String[] { alias }, null, "1").isEmpty();
	}

	public void saveMessages(List<Message> messages, String channelId) {
		getDatabase().beginTransaction();
		try {
			for (Message message : messages) {
				message.setChannelId(channelId);
				saveMessage(message);
			}
			getDatabase().setTransactionSuccessful();
		} finally {
			getDatabase().endTransaction();
		}
	}

	/**
	 * Inserts, or replaces the stored message with the same alias.
	 */
	public void saveMessage(Message m) {
		ContentValues v = new ContentValues();
		v.put("_id", m.getAlias());
		v.put("channel_id", m.getChannelId());
		v.put("conv_id", Long.toString(m.getHostConversationId()));
		v.put("m_user_id", m.getMessageUserAlias());
		v.put("m_user_type", m.getMessageUserType());
		v.put("type", m.getMessageType());
		v.put("read", m.isRead() ? 1 : 0);
		v.put("created_m", m.getCreatedMillis());
		v.put("bin_url", m.getBinaryUrl());
		v.put("pic_url", m.getPicUrl());
		v.put("pic_thumb_url", m.getPicThumbUrl());
		v.put("pic_h", m.getPicHeight());
		v.put("pic_w", m.getPicWidth());
		v.put("pic_thumb_h", m.getPicThumbHeight());
		v.put("pic_thumb_w", m.getPicThumbWidth());
		v.put("message_a_url", m.getMessageActionUrl());
		v.put("message_a_label", m.getMessageActionLabel());
		v.put("article_id", m.getArticleId());
		v.put("message_duration", m.getDurationInSecs());
		v.put("uploaded", m.getUploadState());
		v.put("marketing_id", m.getMarketingId());
		v.put("message_text", m.getText());
		getDatabase().insertWithOnConflict("message", null, v,
				android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteMessage(String alias) {
		getDatabase().delete("message", "_id=?", new String[] { alias });
	}

	public void updateCreatedTime(String alias, long createdMillis) {
		ContentValues v = new ContentValues();
		v.put("created_m", createdMillis);
		getDatabase().update("message", v, "_id=?", new String[] { alias });
	}

	private List<Message> query(String selection, String[] args, String orderBy, String limit) {
		List<Message> messages = new ArrayList<Message>();
		Cursor c = getDatabase().query("message", null, selection, args, null, null, orderBy, limit);
		try {
			while (c.moveToNext()) {
				Message m = new Message();
				m.setAlias(c.getString(c.getColumnIndex("_id")));
				m.setChannelId(c.getString(c.getColumnIndex("channel_id")));
				String convId = c.getString(c.getColumnIndex("conv_id"));
				m.setHostConversationId(convId == null ? 0 : Long.parseLong(convId));
				m.setMessageUserAlias(c.getString(c.getColumnIndex("m_user_id")));
				m.setMessageUserType(c.getInt(c.getColumnIndex("m_user_type")));
				m.setMessageType(c.getInt(c.getColumnIndex("type")));
				m.setRead(c.getInt(c.getColumnIndex("read")) == 1);
				m.setCreatedMillis(c.getLong(c.getColumnIndex("created_m")));
				m.setBinaryUrl(c.getString(c.getColumnIndex("bin_url")));
				m.setPicUrl(c.getString(c.getColumnIndex("pic_url")));
				m.setPicThumbUrl(c.getString(c.getColumnIndex("pic_thumb_url")));
				m.setPicHeight(c.getInt(c.getColumnIndex("pic_h")));
				m.setPicWidth(c.getInt(c.getColumnIndex("pic_w")));
				m.setPicThumbHeight(c.getInt(c.getColumnIndex("pic_thumb_h")));
				m.setPicThumbWidth(c.getInt(c.getColumnIndex("pic_thumb_w")));
				m.setMessageActionUrl(c.getString(c.getColumnIndex("message_a_url")));
				m.setMessageActionLabel(c.getString(c.getColumnIndex("message_a_label")));
				m.setArticleId(c.getLong(c.getColumnIndex("article_id")));
				m.setDurationInSecs(c.getInt(c.getColumnIndex("message_duration")));
				m.setUploadState(c.getInt(c.getColumnIndex("uploaded")));
				m.setMarketingId(c.getLong(c.getColumnIndex("marketing_id")));
				m.setText(c.getString(c.getColumnIndex("message_text")));
				messages.add(m);
			}
		} finally {
			closeCursor(c);
		}
		return messages;
	}
}
