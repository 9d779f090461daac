/*
 * Any touch-down on the video view reveals the controls and restarts their auto-hide timer;
 * returning false leaves the event unconsumed, so the view's own touch handling still runs.
 */
package com.cyvotia.app381412.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener
{
    private VideoViewActivityNew activity;

    VideoTouchListener(VideoViewActivityNew activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.showControls();
            activity.scheduleHide();
        }

        return false;
    }
}
