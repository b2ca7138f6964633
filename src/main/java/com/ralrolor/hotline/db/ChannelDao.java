/*
 * Stores chat channels in the "channels" table and builds the list shown to the user. Each read
 * runs a query, caches column positions with readColumnIndexes, then decodes rows with
 * readChannel, so the index read must come first. getSortedChannels attaches each channel's latest
 * message from DataStore and sorts with ChannelComparator. saveChannels writes a whole list in one
 * transaction.
 */
package com.ralrolor.hotline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tordemex.konotor.common.CommonUtils;
import com.tordemex.konotor.model.Message;
import com.ralrolor.hotline.beans.Channel;
import com.ralrolor.hotline.data.BaseDao;
import com.ralrolor.hotline.db.table.ChannelTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChannelDao extends BaseDao {
	
	private static final String[] PROJECTION;
	static {
		PROJECTION = new ChannelTable().getColumnNames();
	}
	
	Comparator<Channel> comparator;
	
	private final Context mContext;
	
	public ChannelDao(Context context) {
		super(context);
		mContext = context;
		comparator = new ChannelComparator(this);
	}
	
	/**
	 * Column positions used by readChannel; readColumnIndexes sets them again on every query.
	 */
	private int idColumn;
	private int nameColumn;
	private int iconColumn;
	private int hiddenColumn;
	private int positionColumn;
	private int typeColumn;
	
	private void readColumnIndexes(Cursor cursor) {
		idColumn = cursor.getColumnIndex("_id");
		nameColumn = cursor.getColumnIndex("name");
		iconColumn = cursor.getColumnIndex("icon");
		hiddenColumn = cursor.getColumnIndex("hidden");
		positionColumn = cursor.getColumnIndex("position");
		typeColumn = cursor.getColumnIndex("type");
	}
	
	
	/**
	 * Returns null only for a null or closed cursor; a hidden value of 1 gives true, and any other
	 * number gives false.
	 */
	private Channel readChannel(Cursor cursor) {
		Channel channel = null;
		if(cursor!= null && !cursor.isClosed()) {
			channel = new Channel();
			channel.setId(cursor.getString(idColumn));
			channel.setName(cursor.getString(nameColumn));
			channel.setIconUrl(cursor.getString(iconColumn));
			channel.setHidden(cursor.getInt(hiddenColumn) == 1);
			channel.setPosition(cursor.getInt(positionColumn));
			channel.setChannelType(cursor.getString(typeColumn));
		}
		return channel;
	}
	
	
	/**
	 * Returns the first matching row, or null if none matches or the query throws; the exception
	 * is logged and the cursor is closed either way.
	 */
	public Channel getChannel(String channelId) {
		Cursor cursor = null;
		Channel channel = null;
		try {
			cursor = getDatabase().query("channels", PROJECTION,
					"_id=?",new String[]{channelId} , null,null, null);
			if(cursor!= null && cursor.moveToFirst()) {
				readColumnIndexes(cursor);
				channel = readChannel(cursor);
			}
		} catch(Exception e) {
			CommonUtils.logException(e);
		} finally{
			if(cursor != null) {
				cursor.close();
			}
		}
		return channel;
	}
	
	/**
	 * Only sets the flag, so getVisibleChannels skips the row afterwards; an unknown id updates
	 * nothing.
	 */
	public void hideChannel(String channelId) {
		ContentValues cv = new ContentValues();
		cv.put("hidden", 1);
		getDatabase().update("channels", cv, "_id=?", new String[]{channelId});
	}
	
	/**
	 * Returns rows with hidden=0 in ascending position order; on an exception the rows read so far
	 * are returned, so the result is never null.
	 */
	public List<Channel> getVisibleChannels() {
		List<Channel> channels = new ArrayList<Channel>();
		Cursor cursor = null;
		try {
			cursor = getDatabase().query("channels", PROJECTION,
					"hidden=0", null,null,null, "position");
			if(cursor!= null && cursor.moveToFirst()) {
				readColumnIndexes(cursor);
				do {
					Channel channel = readChannel(cursor);
					if(channel != null) {
						channels.add(channel);
					}
				}while(cursor.moveToNext());
			}
		} catch(Exception e) {
			CommonUtils.logException(e);
		} finally{
			if(cursor != null) {
				cursor.close();
			}
		}
		return channels;
	}
	
	public List<Channel> getSortedChannels() {
		List<Channel> channels = getVisibleChannels();
		DataStore ds = new DataStore(mContext);
		for(Channel channel : channels) {
			Message m = ds.getLatestMessage(channel.getId());
			if(m != null) {
				channel.setLatestOrWelcomeMessage(m);
			}
		}
		// Channels without a message go first, then the rest by newest message: messages at 500
		// and 900 ms put 900 before 500. Collections.sort is stable, so ties keep their position
		// order.
		Collections.sort(channels, comparator);
		return channels;
	}
	public int getVisibleChannelCount() {
		Cursor cur =  getDatabase().query("channels", PROJECTION,
                "hidden=0", null,null,null, null);
		int count = cur.getCount();
		cur.close();
		return count;
	}
	
	public void saveChannels(List<Channel> channels) {
		ChannelTable channelTable = new ChannelTable();
		SQLiteStatement insert = getDatabase().compileStatement(channelTable.getInsertSql());
		
		// If any execute throws, setTransactionSuccessful is skipped and endTransaction rolls back
		// every row.
		getDatabase().beginTransaction();
        try {
		for( int pos =0; pos < channels.size(); pos++ ){
			 Channel channel = channels.get(pos);
			 // One compiled statement is reused for each row; bindings 1 to 6 must follow the
			 // placeholder order of ChannelTable's insert SQL.
			 insert.clearBindings();
			 insert.bindString(1, channel.getId());
	         insert.bindString(2, channel.getName());
	         insert.bindString(3, Integer.toString(channel.getPosition()));
	         insert.bindString(4, channel.getIconUrl());
	         insert.bindLong(5, channel.isHidden()?1:0);
	         insert.bindString(6, channel.getChannelType());
	         insert.execute();
		}
        getDatabase().setTransactionSuccessful();
        } finally {
        getDatabase().endTransaction();
        }

	}
	
}
