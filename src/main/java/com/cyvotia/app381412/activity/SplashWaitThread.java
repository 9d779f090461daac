/*
 * Background wait for the splash screen: it polls every 100 ms until the activity's minTimeElapsed
 * flag is set or timeoutMillis have passed since the activity's startTime. Then, only if endWait()
 * returns true, it clears the feed store, marks the load listener as loaded and opens the next
 * screen.
 */
package com.cyvotia.app381412.activity;

import com.cyvotia.app381412.App;

final class SplashWaitThread extends Thread
{
    private SplashActivity activity;
    private int timeoutMillis;
    private SplashLoadListener loadListener;

    public SplashWaitThread(SplashActivity activity, int timeoutMillis, SplashLoadListener callback)
    {
        super();

        this.activity = activity;
        this.timeoutMillis = timeoutMillis;
        this.loadListener = callback;
    }

    @Override
    public final void run()
    {
        long check = System.currentTimeMillis();
        while ((check - activity.startTime) < timeoutMillis)
        {
            if (activity.minTimeElapsed)
            {
                break;
            }

            try
            {
                Thread.sleep(100);
                check = System.currentTimeMillis();
            }
            catch (InterruptedException e)
            {
            }
        }

        if (activity.endWait())
        {
            App.getInstance().getFeedModule().getFeedStore().clear();
            loadListener.loaded = true;
            activity.openNextScreen();
        }
    }
}
