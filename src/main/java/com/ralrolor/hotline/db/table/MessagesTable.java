/*
 * Describes the "message" table at schema version 1. It has a text _id primary key and 22 more
 * columns: channel and conversation ids, a user id and type, the message type, and read, created
 * and uploaded values. The rest hold picture and thumbnail URLs with their heights and widths, an
 * action URL and label, article and marketing ids, a duration, the message text and a display
 * value.
 */
package com.ralrolor.hotline.db.table;

import com.ralrolor.hotline.beans.ColDef;

import java.util.ArrayList;

public class MessagesTable extends TableSchemas {

	/**
	 * The fully qualified class name.
	 */
	public static final String TAG = MessagesTable.class.getName();

	@Override
	public ColDef[] getColumns() {
		ArrayList<ColDef> cols = new ArrayList<ColDef>();
		cols.add(new ColDef("_id", "TEXT", false, 1, " PRIMARY KEY "));
		cols.add(new ColDef("channel_id", "TEXT", true, 1));
		cols.add(new ColDef("conv_id", "TEXT", true, 1));
		cols.add(new ColDef("m_user_id", "TEXT",true, 1));
		// m_user_type and display are the only columns given a DEFAULT clause, both 0, through the
		// fifth ColDef argument.
		cols.add(new ColDef("m_user_type","INTEGER", false, 1, " DEFAULT 0"));
		cols.add(new ColDef("type", "INTEGER", true, 1));
		cols.add(new ColDef("read", "INTEGER", true, 1));
		cols.add(new ColDef("created_m", "INTEGER", true, 1));
		cols.add(new ColDef("bin_url", "TEXT", true, 1));
		cols.add(new ColDef("pic_url", "TEXT", true, 1));
		cols.add(new ColDef("pic_thumb_url", "TEXT", true, 1));
		cols.add(new ColDef("pic_h", "INTEGER", true, 1));
		cols.add(new ColDef("pic_w", "INTEGER", true, 1));
		cols.add(new ColDef("pic_thumb_h", "INTEGER", true, 1));
		cols.add(new ColDef("pic_thumb_w", "INTEGER", true, 1));
		cols.add(new ColDef("message_a_url", "TEXT", true, 1));
		cols.add(new ColDef("message_a_label", "TEXT", true, 1));
		cols.add(new ColDef("article_id", "INTEGER", true, 1));
		cols.add(new ColDef("message_duration", "INTEGER", true, 1));
		cols.add(new ColDef("uploaded", "INTEGER", true, 1));
		cols.add(new ColDef("marketing_id", "INTEGER", true,1));
		cols.add(new ColDef("message_text", "TEXT", true, 1));
		cols.add(new ColDef("display", "INTEGER", true, 1," DEFAULT 0"));
		
		return cols.toArray(new ColDef[]{});
	}
	

	@Override
	public String getTableName() {
		// The table name is singular, unlike "categories" and "channels", so queries must use this
		// exact string.
		return  "message";
	}
	
	@Override
	public int getVersion() {
		return 1;
	}

}
