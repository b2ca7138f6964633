/*
 * Describes the "channels" table at schema version 1, with a text _id primary key and five more
 * columns.
 */
package com.ralrolor.hotline.db.table;

import com.ralrolor.hotline.beans.ColDef;

import java.util.ArrayList;

public class ChannelTable extends TableSchemas {

	@Override
	public ColDef[] getColumns() {
		ArrayList<ColDef> cols = new ArrayList<ColDef>();
		cols.add(new ColDef("_id", "TEXT", false, 1, " PRIMARY KEY "));
		cols.add(new ColDef("name", "TEXT", false, 1));
		// position is declared TEXT here, while the categories table declares its position column
		// INTEGER.
		cols.add(new ColDef("position", "TEXT", false, 1));
		cols.add(new ColDef("icon", "TEXT", false, 1));
		// hidden is the only column here with true as the third ColDef argument.
		cols.add(new ColDef("hidden", "INTEGER", true, 1));
		cols.add(new ColDef("type", "TEXT", false, 1));
		
		
		
		return cols.toArray(new ColDef[]{});
	}

	@Override
	public String getTableName() {
		return  "channels";
	}
	
	@Override
	public int getVersion() {
		return 1;
	}
}
