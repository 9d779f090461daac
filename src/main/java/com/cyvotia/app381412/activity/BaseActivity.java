/*
 * Base for the app's screens: it removes the title bar and gives each activity one Handler, built
 * at construction and returned by getHandler. handleMessage is an empty hook that subclasses
 * override.
 */
package com.cyvotia.app381412.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {
    private Handler handler = new BaseActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts this before setContentView, which is why subclasses call
        // super.onCreate first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    protected void handleMessage(Message msg) {
    }

    public final Handler getHandler() {
        return handler;
    }
}
