package com.cyvotia.app381412.listener;

/**
 * An interface for getting status updates during some background action.
 *
 */
public interface StatusListener {
	/**
	 * Informs of some change in the status of a running action, or of some more detailed action in progress.
	 */
	public void onMessage(String message);
}
