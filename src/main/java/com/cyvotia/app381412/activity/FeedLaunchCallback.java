/*
 * Result callback for a feed launch. On success it starts the prepared intent and closes
 * FeedLaunchActivity; errors are only reported, and the activity stays open.
 */
package com.cyvotia.app381412.activity;

import android.content.Intent;

import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.listener.ResultListener;

final class FeedLaunchCallback implements ResultListener {
    private FeedLaunchActivity activity;
    private Intent intent;

    FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onSuccess(Object response, Integer callId) {
        activity.startActivity(intent);
        activity.finish();
        // Passing 0 for both animations right after finish suppresses the transition, so the
        // switch to the next screen is not animated.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onResult(Object result, Integer callId) {
        // do nothing
    }

    @Override
    public final void onMessage(String msg) {
        // do nothing
    }

    @Override
    public final void onError(Exception e, Integer callId) {
        ErrorReporter.report(e);
    }
}
