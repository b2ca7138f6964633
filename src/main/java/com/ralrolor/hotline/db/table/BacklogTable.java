package com.ralrolor.hotline.db.table;

import com.ralrolor.hotline.beans.ColDef;

import java.util.ArrayList;

/**
 * Calls that failed and are replayed later; data holds the entry's map as JSON. An entry saved again under its alias replaces the old one.
 */
public class BacklogTable extends TableSchemas {

	@Override
	public ColDef[] getColumns() {
		ArrayList<ColDef> cols = new ArrayList<ColDef>();
		cols.add(new ColDef("_id", "INTEGER", false, 1, " PRIMARY KEY AUTOINCREMENT "));
		cols.add(new ColDef("alias", "TEXT", true, 1, " UNIQUE "));
		cols.add(new ColDef("type", "INTEGER", false, 1, " DEFAULT 0"));
		cols.add(new ColDef("priority", "INTEGER", false, 1, " DEFAULT 0"));
		cols.add(new ColDef("data", "TEXT", true, 1));
		cols.add(new ColDef("retries", "INTEGER", false, 1, " DEFAULT 0"));
		cols.add(new ColDef("max_size", "INTEGER", false, 1, " DEFAULT 0"));
		cols.add(new ColDef("token", "TEXT", true, 1));
		return cols.toArray(new ColDef[]{});
	}

	@Override
	public String getTableName() {
		return "backlog";
	}

	@Override
	public int getVersion() {
		return 1;
	}
}
