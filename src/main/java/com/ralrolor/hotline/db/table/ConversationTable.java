package com.ralrolor.hotline.db.table;

import com.ralrolor.hotline.beans.ColDef;

import java.util.ArrayList;

/**
 * Conversations, one per channel; the id is the server's conversation id as text.
 */
public class ConversationTable extends TableSchemas {

	@Override
	public ColDef[] getColumns() {
		ArrayList<ColDef> cols = new ArrayList<ColDef>();
		cols.add(new ColDef("_id", "TEXT", false, 1, " PRIMARY KEY "));
		cols.add(new ColDef("channel_id", "TEXT", true, 1));
		return cols.toArray(new ColDef[]{});
	}

	@Override
	public String getTableName() {
		return "conversations";
	}

	@Override
	public int getVersion() {
		return 1;
	}
}
