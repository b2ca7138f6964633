/*
 * Opens hotline.db at schema version 2, creating tables from TableSchemas on first use and running
 * per-version migration statements on upgrade. Before that, onConfigure deletes the legacy
 * konotor.db file and records on the owning DAO whether it existed. Each writable open turns on
 * foreign key enforcement, and clearTables empties every schema table in one transaction.
 */
package com.ralrolor.hotline.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralrolor.hotline.db.table.TableSchema;
import com.ralrolor.hotline.db.table.TableSchemas;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	final BaseDao owner;

	DatabaseHelper(BaseDao baseDao, Context context) {
		super(context, "hotline.db", null, 2);
		this.owner = baseDao;
	}

	final void clearTables(SQLiteDatabase db) {
		db.beginTransaction();
		TableSchema[] tables = TableSchemas.getAllTables();
		try {
			// Walks the table list from last to first; with three tables it deletes index 2, then
			// 1, then 0. Order can matter because onOpen enables foreign keys.
			for (int i = tables.length; i > 0; i--) {
				String table = tables[i - 1].getTableName();
				db.delete(table, null, null);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// Applies the migration statements of each version step in order
	private void migrate(SQLiteDatabase db, int oldVersion, int targetVersion) {
        while (oldVersion < targetVersion) {
            Log.d("HOTLINE", "Migrating DB from version " + oldVersion
                    + " to version " + targetVersion);
            // Incremented before fetching statements, so going from 1 to 2 runs only version 2's
            // statements.
            oldVersion++;
            List<String> statements = TableSchemas.getMigrationStatements(oldVersion);
            for (String sql : statements) {
                Log.d("HOTLINE", "MIGRATE : " + sql);
                db.execSQL(sql);
            }
        }
    }
	
	@Override
    public void onConfigure(SQLiteDatabase db) {
        // Runs before onCreate, onUpgrade and onOpen; the old file is deleted without its contents
        // being read here.
        this.owner.legacyDbExists = DatabaseFileUtils.hasLegacyDatabase(owner.getContext());

        if (this.owner.legacyDbExists) {
            DatabaseFileUtils.deleteLegacyDatabase(this.owner.context);
        }
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Uses the same version 2 as the constructor, so a fresh install starts on the current
		// schema with no migrations.
		List<String> statements = TableSchemas
				.getCreateStatements(2);
		for (int i = 0; i < statements.size(); i++) {
			Log.d("CREATE", statements.get(i));
			db.execSQL(statements.get(i));
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		migrate(db, oldVersion, newVersion);
	}

}
