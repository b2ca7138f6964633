package com.ralrolor.hotline.db.table;

import com.ralrolor.hotline.beans.ColDef;
import com.ralrolor.hotline.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every table of hotline.db, and the list of them that DatabaseHelper builds and migrates.
 */
public abstract class TableSchemas implements TableSchema {

	/**
	 * Parents first; clearing runs in reverse order.
	 */
	public static TableSchema[] getAllTables() {
		return new TableSchema[] { new ChannelTable(), new ConversationTable(), new MessagesTable(),
				new CategoriesTable(), new ArticlesTable(), new TagsTable(), new UserMetaTable(), new BacklogTable() };
	}

	/**
	 * CREATE TABLE statements for the schema of the given version: the tables and columns added up
	 * to it.
	 */
	public static List<String> getCreateStatements(int version) {
		List<String> statements = new ArrayList<String>();
		for (TableSchema table : getAllTables()) {
			if (table.getVersion() <= version) {
				statements.add(createStatementOf(table, version));
			}
		}
		return statements;
	}

	/**
	 * The step to the given version: tables added in it, and columns added in it to older tables.
	 */
	public static List<String> getMigrationStatements(int version) {
		List<String> statements = new ArrayList<String>();
		for (TableSchema table : getAllTables()) {
			if (table.getVersion() == version) {
				statements.add(createStatementOf(table, version));
			} else if (table.getVersion() < version) {
				for (ColDef col : table.getColumns()) {
					if (col.getVersion() == version) {
						statements.add("ALTER TABLE " + table.getTableName() + " ADD COLUMN " + col.toSql());
					}
				}
			}
		}
		return statements;
	}

	private static String createStatementOf(TableSchema table, int version) {
		List<String> cols = new ArrayList<String>();
		for (ColDef col : table.getColumns()) {
			if (col.getVersion() <= version) {
				cols.add(col.toSql());
			}
		}
		return "CREATE TABLE IF NOT EXISTS " + table.getTableName() + " ("
				+ StringUtils.join(cols.toArray(new String[cols.size()]), ", ") + ")";
	}

	@Override
	public String getColumnName(int colId) {
		return getColumns()[colId].getName();
	}

	public String[] getColumnNames() {
		ColDef[] cols = getColumns();
		String[] names = new String[cols.length];
		for (int i = 0; i < cols.length; i++) {
			names[i] = cols[i].getName();
		}
		return names;
	}

	/**
	 * INSERT OR REPLACE over every column in getColumns() order, so a row saved again under the
	 * same key replaces the old one.
	 */
	public String getInsertSql() {
		String[] names = getColumnNames();
		return "INSERT OR REPLACE INTO " + getTableName() + " (" + StringUtils.join(names, ", ")
				+ ") VALUES (" + StringUtils.repeat("?", ", ", names.length) + ")";
	}

	@Override
	public String getDbName() {
		return "hotline.db";
	}
}
