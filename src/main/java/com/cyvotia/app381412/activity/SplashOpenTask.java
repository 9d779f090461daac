/*
 * A timer task for the splash screen. When the Timer fires it on its own thread, it posts a
 * runnable that calls openNextScreen on the activity's UI thread.
 */
package com.cyvotia.app381412.activity;

import java.util.TimerTask;

final class SplashOpenTask extends TimerTask
{
    private final SplashActivity activity;

    SplashOpenTask(SplashActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // The next screen is opened on the main thread.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                activity.openNextScreen();
            }
        });
    }
}
