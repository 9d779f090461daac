/*
 * Holds one script statement as parsed: its SQL text, its id, and the attributes that gate it
 * (depends, result, type, condition, mode, column name and dependent). These are kept as raw
 * strings and checked only when the script runs. Equality and hash code use the id alone, so two
 * statements with the same id are equal whatever their SQL.
 */
package com.cyvotia.app381412.script;

public final class Statement {
	private String id;
	private String content;
	private String depends;
	private String result;
	private String type;
	private String condition;
	private String mode;
	private String runAt;
	private String columnName;
	/**
	 * False unless set, so a statement runs on its own by default.
	 */
	private boolean dependent = false;

	public final String getDepends() {
		return depends;
	}

	public final void setDepends(String depends) {
		this.depends = depends;
	}

	public final String getCondition() {
		return condition;
	}

	public final void setCondition(String condition) {
		this.condition = condition;
	}

	public final String getResult() {
		return result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getMode() {
		return mode;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final boolean isDependent() {
		return dependent;
	}

	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}

	/**
	 * Example: a null id gives 31, and the id "a" gives 97 + 31 = 128. Equal statements share an
	 * id and so share a hash.
	 */
	public final int hashCode() {
		int i = 0;
		if (id == null) {
			i = 0;
		} else {
			i = id.hashCode();
		}
		i = i + 31;
		return i;
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Statement other = (Statement) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

	public final String getColumnName() {
		return columnName;
	}

	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
