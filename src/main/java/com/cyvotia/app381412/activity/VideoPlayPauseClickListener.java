/*
 * Play/pause toggle for the video screen: while the controls are visible and playback has been
 * started, it flips the view between playing and paused and shows the icon for the next action.
 */
package com.cyvotia.app381412.activity;

import android.view.View;

import com.cyvotia.app381412.R;

final class VideoPlayPauseClickListener implements View.OnClickListener
{
    private VideoViewActivityNew activity;

    VideoPlayPauseClickListener(VideoViewActivityNew activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Until started is set, taps are ignored and the first start is left to the buffering
        // tracker.
        if (activity.controlsVisible && activity.started)
        {
            if (activity.videoView.isPlaying())
            {
                activity.videoView.pause();
                activity.playButton.setImageResource(R.drawable.play_icon);
            }
            else
            {
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}
