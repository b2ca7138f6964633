package com.ralrolor.hotline.db.table;

import com.ralrolor.hotline.beans.ColDef;

import java.util.ArrayList;

/**
 * The user's profile fields (meta_type 0) and custom meta (1); uploaded marks what the server has.
 */
public class UserMetaTable extends TableSchemas {

	@Override
	public ColDef[] getColumns() {
		ArrayList<ColDef> cols = new ArrayList<ColDef>();
		cols.add(new ColDef("meta_key", "TEXT", false, 1, " PRIMARY KEY "));
		cols.add(new ColDef("meta_value", "TEXT", true, 1));
		cols.add(new ColDef("uploaded", "INTEGER", false, 1, " DEFAULT 0"));
		cols.add(new ColDef("meta_type", "INTEGER", false, 1, " DEFAULT 0"));
		return cols.toArray(new ColDef[]{});
	}

	@Override
	public String getTableName() {
		return "user_meta";
	}

	@Override
	public int getVersion() {
		return 1;
	}
}
