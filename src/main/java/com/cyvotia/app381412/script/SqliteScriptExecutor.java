/*
 * Binds the script runner to an SQLite database. Queries go through rawQuery and come back as
 * cursor results. Inserts and updates each compile a single statement, execute it, and close it
 * even if execution throws.
 */
package com.cyvotia.app381412.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptExecutor extends AssetScriptRunner {

	private SQLiteDatabase database;
	
	public SqliteScriptExecutor(SQLiteDatabase database, String assetName) {
		super(assetName);
		this.database = database;
	}

	@Override public QueryResult query(String sql) {
		Cursor cursor = database.rawQuery(sql, null);
		return new CursorQueryResult(cursor);
	}

	@Override public void executeInsert(String sql) {
		SQLiteStatement stm = database.compileStatement(sql);
		try {
			stm.execute();
		} finally {
			stm.close();
		}
	}

	@Override public void executeUpdate(String sql) {
		SQLiteStatement stm = database.compileStatement(sql);
		try {
			stm.execute();
		} finally {
			stm.close();
		}
	}
}
