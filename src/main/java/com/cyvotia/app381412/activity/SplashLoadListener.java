/*
 * Load callback for the splash screen: errors go to the error reporter, results and messages are
 * ignored, and a success posts message 10001 to the splash activity's handler.
 */
package com.cyvotia.app381412.activity;

import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.listener.ResultListener;

final class SplashLoadListener implements ResultListener
{
    private SplashActivity activity;
    /**
     * Set to true by SplashWaitThread after it opens the next screen, so a success that arrives
     * later posts nothing.
     */
    boolean loaded;

    SplashLoadListener(SplashActivity activity)
    {
        super();

        this.activity = activity;
        this.loaded = false;
    }

    @Override
    public final void onResult(Object result, Integer operation)
    {
    }

    @Override
    public final void onError(Exception e, Integer operation)
    {
        ErrorReporter.report(e);
    }

    @Override
    public final void onMessage(String msg)
    {
    }

    @Override
    public final void onSuccess(Object result, Integer operation)
    {
        if (!loaded)
        {
            activity.getHandler().sendEmptyMessage(10001);
        }
    }
}
