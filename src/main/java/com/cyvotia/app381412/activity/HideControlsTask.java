/*
 * A timer task that runs on the Timer's thread and posts a HideControlsRunnable to the video
 * activity's UI thread, which hides the controls.
 */
package com.cyvotia.app381412.activity;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask
{
    final VideoViewActivityNew activity;

    HideControlsTask(VideoViewActivityNew activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.runOnUiThread(new HideControlsRunnable(this));
    }
}
