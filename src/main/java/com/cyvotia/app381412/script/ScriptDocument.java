/*
 * Holds the parsed statements of one script as a map from statement id to Statement.
 */
package com.cyvotia.app381412.script;

import java.util.Map;

public final class ScriptDocument {
	
	/**
	 * Statement id to Statement
	 */
	private Map statements;

	public final Map getStatements() {
		return statements;
	}

	public final void setStatements(Map statements) {
		this.statements = statements;
	}

}
