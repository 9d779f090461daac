/*
 * Condition names that a dependency's condition attribute must match exactly.
 */
package com.cyvotia.app381412.script;

public enum Condition {
	equal,
    greaterthan,
    greaterthanequal,
    lessthanequal,
    lessthan,
    notequal,
    exists,
    column_exists;
}
