package com.cyvotia.app381412.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask
{
    final VideoViewActivityNew activity;

    ProgressTimerTask(VideoViewActivityNew activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.runOnUiThread(new ProgressUpdateRunnable(this));
    }
}
