package com.cyvotia.app381412.listener;

/**
 * An interface for getting results from background data load actions.
 *
 */
public interface ResultListener extends StatusListener {
	/** Called when the operation finished successfully, with an appropriate message. */
	public void onSuccess (Object data, Integer flags);

	/** Called when the operation finished, and reports on the status. */
	public void onResult (Object data, Integer flags);

	/** Called when an error occurred. */
	public void onError (Exception ex, Integer flags);


}
