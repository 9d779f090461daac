/*
 * Seek bar handler for the video screen: touching the bar cancels the pending control auto-hide
 * and pauses position updates so they do not move the thumb during the drag; releasing it seeks
 * and restores both.
 */
package com.cyvotia.app381412.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    private VideoViewActivityNew activity;

    VideoSeekBarListener(VideoViewActivityNew activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        if (activity.controlsVisible)
        {
            // Maps the bar position to milliseconds: progress 250 of max 1000 on a 60000 ms video
            // seeks to 15000.
            final int seekPos = (int) (((float) seekBar.getProgress() / seekBar.getMax()) * activity.videoView
                    .getDuration());
            activity.videoView.seekTo(seekPos);

            if (activity.videoView.isPlaying())
            {
                activity.playerController.resumeUpdates();
            }
            activity.scheduleHide();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        // Cancelled even while the controls are hidden, unlike the rest of this handler.
        activity.cancelHideTask();

        if (activity.controlsVisible && activity.videoView.isPlaying())
        {
            activity.playerController.pauseUpdates();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // We don't handle anything here
    }
}
