package com.cyvotia.app381412.storage;

/**
 * A structure, representing the result of a collection synchronisation run.
 *
 */
public final class SyncResult {
	/**
	 * processed counts input objects and stale stored ids; added and removed hold the insertItems
	 * and deleteItems results.
	 */
	public int processed, added, removed;
}
