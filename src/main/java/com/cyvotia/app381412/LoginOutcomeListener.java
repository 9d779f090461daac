package com.cyvotia.app381412;

/**
 * Outcome of a login or a message posting, delivered on the main thread.
 */
public interface LoginOutcomeListener {
    void onSuccess();

    /**
     * @param errorCode the task's code for the cause of the failure
     */
    void onFailure(int errorCode);
}
