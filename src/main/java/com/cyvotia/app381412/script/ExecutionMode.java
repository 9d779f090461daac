/*
 * Statement modes; a dependency with no mode or an unknown one uses select.
 */
package com.cyvotia.app381412.script;

public enum ExecutionMode {
	select, update, insert;
}
