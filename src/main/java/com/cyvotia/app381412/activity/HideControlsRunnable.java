/*
 * Calls hideControls on the task's video activity; HideControlsTask posts this runnable to the UI
 * thread when its timer fires.
 */
package com.cyvotia.app381412.activity;

final class HideControlsRunnable implements Runnable
{
    private HideControlsTask timerTask;

    HideControlsRunnable(HideControlsTask timerTask)
    {
        super();

        this.timerTask = timerTask;
    }

    @Override
    public final void run()
    {
        timerTask.activity.hideControls();
    }
}
