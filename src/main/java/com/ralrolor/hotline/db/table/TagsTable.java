package com.ralrolor.hotline.db.table;

import com.ralrolor.hotline.beans.ColDef;

import java.util.ArrayList;

/**
 * Tags of FAQ items; tagged_type is the ordinal of Tag.TaggedType.
 */
public class TagsTable extends TableSchemas {

	@Override
	public ColDef[] getColumns() {
		ArrayList<ColDef> cols = new ArrayList<ColDef>();
		cols.add(new ColDef("tag", "TEXT", false, 1));
		cols.add(new ColDef("tagged_id", "TEXT", false, 1));
		cols.add(new ColDef("tagged_type", "INTEGER", false, 1));
		return cols.toArray(new ColDef[]{});
	}

	@Override
	public String getTableName() {
		return "tags";
	}

	@Override
	public int getVersion() {
		return 1;
	}
}
