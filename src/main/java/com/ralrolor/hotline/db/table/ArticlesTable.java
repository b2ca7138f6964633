package com.ralrolor.hotline.db.table;

import com.ralrolor.hotline.beans.ColDef;

import java.util.ArrayList;

/**
 * FAQ articles; content is HTML.
 */
public class ArticlesTable extends TableSchemas {

	@Override
	public ColDef[] getColumns() {
		ArrayList<ColDef> cols = new ArrayList<ColDef>();
		cols.add(new ColDef("_id", "TEXT", false, 1, " PRIMARY KEY "));
		cols.add(new ColDef("category_id", "TEXT", false, 1));
		cols.add(new ColDef("title", "TEXT", false, 1));
		cols.add(new ColDef("content", "TEXT", true, 1));
		cols.add(new ColDef("position", "INTEGER", false, 1));
		cols.add(new ColDef("updated_at", "TEXT", true, 1));
		return cols.toArray(new ColDef[]{});
	}

	@Override
	public String getTableName() {
		return "articles";
	}

	@Override
	public int getVersion() {
		return 1;
	}
}
