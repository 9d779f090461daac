/*
 * Handler that forwards every message to BaseActivity.handleMessage; with no Looper argument, it
 * binds to the creating thread's looper.
 */
package com.cyvotia.app381412.activity;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandler extends Handler {
    private BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.handleMessage(msg);
    }
}
