package com.ralrolor.hotline.beans;

/**
 * One column of a table schema: name, SQL type, whether it may hold NULL, the schema version that
 * added it, and optional extra SQL such as " PRIMARY KEY " or " DEFAULT 0".
 */
public class ColDef {

	private final String name;
	private final String sqlType;
	private final boolean nullable;
	private final int version;
	private final String extra;

	public ColDef(String name, String sqlType, boolean nullable, int version) {
		this(name, sqlType, nullable, version, "");
	}

	public ColDef(String name, String sqlType, boolean nullable, int version, String extra) {
		this.name = name;
		this.sqlType = sqlType;
		this.nullable = nullable;
		this.version = version;
		this.extra = extra == null ? "" : extra;
	}

	public String getName() {
		return name;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * The column part of a CREATE TABLE or ADD COLUMN statement, e.g. "_id TEXT NOT NULL PRIMARY KEY".
	 */
	public String toSql() {
		return name + " " + sqlType + (nullable ? "" : " NOT NULL") + " " + extra.trim();
	}
}
