/*
 * Back-button handler for the video screen that acts like a system back press, but only while the
 * playback controls are shown.
 */
package com.cyvotia.app381412.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener
{
    private VideoViewActivityNew activity;

    VideoBackClickListener(VideoViewActivityNew activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.controlsVisible)
        {
            activity.onBackPressed();
        }
    }
}
