/*
 * Wraps a database cursor as a query result whose reads take the second column (index 1), one row
 * per read. The constructor moves to the first row and each read moves on, so isValid turns false
 * once the rows run out.
 */
package com.cyvotia.app381412.script;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {

	private Cursor cursor;
	private boolean rowValid = false;
	
	public CursorQueryResult(Cursor cursor) {
		this.cursor = cursor;
		this.rowValid = cursor.moveToFirst();
	}
	
	@Override public boolean isValid() {
		return rowValid;
	}

	@Override public boolean readBoolean() {
		boolean v = ((cursor.getInt(1) == 1));
		rowValid = cursor.moveToNext();
		return v;
	}

	@Override public long readLong() {
		long v = cursor.getLong(1);
		rowValid = cursor.moveToNext();
		return v;
	}

	@Override public boolean hasColumn(String columnName) {
		return (cursor.getColumnIndex(columnName) >= 0);
	}

	@Override public void close() {
		cursor.close();
	}

}
