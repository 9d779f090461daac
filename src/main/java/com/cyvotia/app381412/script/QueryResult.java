/*
 * One-pass access to a query's rows: one value is read per row, then the result is closed.
 */
package com.cyvotia.app381412.script;

public abstract class QueryResult {
	public abstract boolean isValid();
	public abstract boolean readBoolean();
	public abstract long readLong();
	public abstract boolean hasColumn(String columnName);
	public abstract void close();
}
