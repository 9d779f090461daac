package com.cyvotia.app381412.storage;

import com.cyvotia.app381412.listener.ResultListener;

/**
 * Relays download progress to the task's listener and records download errors on the task for
 * onPostExecute.
 */
final class FeedTaskListener implements ResultListener {
	/**
     * The task whose listener receives the forwarded messages and
     * which records any reported error.
     *
     * @see FeedLoadTask
     */
    private FeedLoadTask task;

    /**
     * Constructs and instance of the {@code FeedTaskListener}.
     *
     * @param task The {@code FeedLoadTask} to forward to.
     */
    FeedTaskListener (FeedLoadTask task) { this.task = task; }

    /**
     * Results are ignored here; FeedLoadTask reports them itself from the FeedHolder.
     */
    @Override public final void onSuccess(Object data, Integer flags) {};

    @Override public final void onResult(Object data, Integer flags) {};

    @Override public final void onMessage(String message) {
    	// task.listener is non-null here, because FeedLoadTask creates this relay only when it has
    	// a listener.
    	task.listener.onMessage(message);
    }

    @Override public final void onError(Exception ex, Integer flags) {
    	task.error = ex;
    };
}
