package com.cyvotia.app381412.activity;

final class ProgressUpdateRunnable implements Runnable
{
    private ProgressTimerTask timerTask;

    ProgressUpdateRunnable(ProgressTimerTask timerTask)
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
