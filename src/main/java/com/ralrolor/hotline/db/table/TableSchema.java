/*
 * Declares what a table schema provides: its name, database name, version, column definitions and
 * a column name for a given id.
 */
package com.ralrolor.hotline.db.table;

import com.ralrolor.hotline.beans.ColDef;

public interface TableSchema {
	public String getColumnName(int colId);
	
	public ColDef[] getColumns();
	
	public int getVersion();
	
	public String getTableName();
	
	public String getDbName();

}
