/*
 * Maps conversations to channels in the "conversations" table. A lookup by channel id returns one
 * Conversation, and saveConversations inserts a list in one transaction. Reads cache column
 * positions with readColumnIndexes before readConversation decodes a row, so that order must hold.
 */
package com.ralrolor.hotline.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.model.Conversation;
import com.ralrolor.hotline.data.BaseDao;
import com.ralrolor.hotline.db.table.ConversationTable;

import java.util.List;

public class ConversationDao extends BaseDao {

	private static final String[] PROJECTION;
	static {
		PROJECTION = new ConversationTable().getColumnNames();
	}

	private final Context mContext;

	public ConversationDao(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Set by readColumnIndexes on each lookup and read by readConversation.
	 */
	private int channelIdColumn;
	private int idColumn;

	private void readColumnIndexes(Cursor cursor) {
		channelIdColumn = cursor.getColumnIndex("channel_id");
		idColumn = cursor.getColumnIndex("_id");
	}


	/**
	 * Returns null only for a null or closed cursor; the id column is read as a long.
	 */
	private Conversation readConversation(Cursor cursor) {
		Conversation conversation = null;
		if(cursor!= null && !cursor.isClosed()) {
			conversation = new Conversation();
			conversation.setChannelId(cursor.getString(channelIdColumn));
			conversation.setConversationId(cursor.getLong(idColumn));
		}
		return conversation;
	}


	/**
	 * If several rows share the channel id, only the first is returned; no row or an exception
	 * gives null, and the exception is logged.
	 */
	public Conversation getConversationByChannelId(String channelId) {
		Cursor cursor = null;
		Conversation conversation = null;
		try {
			cursor = getDatabase().query("conversations", PROJECTION,
					"channel_id=?",new String[]{channelId} , null,null, null);
			if(cursor!= null && cursor.moveToFirst()) {
				readColumnIndexes(cursor);
				conversation = readConversation(cursor);
			}
		} catch(Exception e) {
			CommonUtils.logException(e);
		} finally{
			if(cursor != null) {
				cursor.close();
			}
		}
		return conversation;
	}

	public void saveConversations(List<Conversation> conversations) {
		ConversationTable conversationTable = new ConversationTable();
		SQLiteStatement insert = getDatabase().compileStatement(conversationTable.getInsertSql());

		getDatabase().beginTransaction();
		try {
		for( int pos =0; pos < conversations.size(); pos++ ){
			 Conversation conversation = conversations.get(pos);
             insert.clearBindings();
             // The id is bound as decimal text, so 42 becomes "42"; a failed execute skips
             // setTransactionSuccessful, so no row is kept.
             insert.bindString(1, Long.toString(conversation.getConversationId()));
             insert.bindString(2, conversation.getChannelId());
             insert.execute();
		}

        getDatabase().setTransactionSuccessful();
		} finally {
        getDatabase().endTransaction();
		}

	}

}
