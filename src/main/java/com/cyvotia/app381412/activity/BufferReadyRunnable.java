/*
 * Runs on the UI thread once video buffering has passed its threshold: it closes the buffering
 * dialog, starts playback, shows the controls with an auto-hide scheduled, and switches the play
 * button to its pause icon.
 */
package com.cyvotia.app381412.activity;

import com.cyvotia.app381412.R;

final class BufferReadyRunnable implements Runnable
{
    private VideoProgressTracker tracker;

    BufferReadyRunnable(VideoProgressTracker tracker)
    {
        super();

        this.tracker = tracker;
    }

    @Override
    public final void run()
    {
        tracker.parent.progressDialog.dismiss();

        // Now let's finally get video started
        tracker.parent.activity.videoView.start();
        tracker.parent.activity.showControls();
        tracker.parent.activity.scheduleHide();

        // Also show correct play state
        tracker.parent.activity.playButton.setImageResource(R.drawable.pause_icon);
    }
}
