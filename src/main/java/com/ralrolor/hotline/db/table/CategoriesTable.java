/*
 * Describes the "categories" table at schema version 1. It has six columns keyed by an integer
 * _id, and icon_url is the only column given true as the third ColDef argument.
 */
package com.ralrolor.hotline.db.table;

import com.ralrolor.hotline.beans.ColDef;

import java.util.ArrayList;

public class CategoriesTable extends TableSchemas {

	@Override
	public ColDef[] getColumns() {
		// Columns come out in the order they are added, so the array starts with _id and ends with
		// updated_at.
		ArrayList<ColDef> cols = new ArrayList<ColDef>();
		cols.add(new ColDef("_id", "INTEGER", false, 1, " PRIMARY KEY "));
		cols.add(new ColDef("title", "TEXT", false, 1));
		cols.add(new ColDef("description", "TEXT", false, 1));
		cols.add(new ColDef("icon_url", "TEXT", true, 1));
		cols.add(new ColDef("position", "INTEGER", false, 1));
		cols.add(new ColDef("updated_at", "INTEGER", false, 1));
		
		return cols.toArray(new ColDef[]{});
	}

	@Override
	public String getTableName() {
		return  "categories";
	}
	
	@Override
	public int getVersion() {
		return 1;
	}

}
