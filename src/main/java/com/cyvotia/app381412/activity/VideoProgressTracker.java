/*
 * Progress thread for the video screen that mirrors playback and buffering into the seek bar and
 * decides when playback starts. Playback arrives as a fraction of the whole, buffering as a
 * percentage; the first buffer update above the activity's bufferPercent, or any update when that
 * threshold is zero or less, starts the video.
 */
package com.cyvotia.app381412.activity;

import android.widget.VideoView;

import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.media.VideoProgressThread;

final class VideoProgressTracker extends VideoProgressThread
{
    final VideoPreparedListener parent;

    VideoProgressTracker(VideoPreparedListener parent, VideoView videoView)
    {
        super(videoView);
        this.parent = parent;
    }

    @Override
    public final void onProgress(float progress)
    {
        // Example: a bar max of 1000 and progress 0.25 set the position to 250.
        int seekBarProgress = (int) (parent.seekBar.getMax() * progress);
        parent.seekBar.setProgress(seekBarProgress);
    }

    @Override
    public final void onBuffer(float progress)
    {
        LoggerModule.getLogger().debug("Video buffer at " + progress);
        if (!parent.activity.started
                && (parent.activity.bufferPercent <= 0 || progress > parent.activity.bufferPercent))
        {
            VideoViewActivityNew.startVideo(parent.activity);

            parent.activity.runOnUiThread(new BufferReadyRunnable(this));
        }
        else
        {
            // Just update with the progress
            float bufferedPercent = progress / parent.activity.bufferPercent * 100f;
            parent.activity.runOnUiThread(new BufferingMessageRunnable(this, bufferedPercent));
        }

        // Example: a bar max of 1000 and 40 percent buffered give a secondary progress of 400.
        final int secondaryProgress = (int) (parent.seekBar.getMax() * (progress / 100f));
        parent.seekBar.setSecondaryProgress(secondaryProgress);
    }
}
