/*
 * Runs on the UI thread to rewrite the buffering dialog's message with the given progress,
 * formatted through the activity's percentFormat; the tracker has already scaled the value to a
 * share of the threshold.
 */
package com.cyvotia.app381412.activity;

final class BufferingMessageRunnable implements Runnable
{
    private VideoProgressTracker tracker;
    private float progress;

    BufferingMessageRunnable(VideoProgressTracker tracker, float progress)
    {
        super();

        this.tracker = tracker;
        this.progress = progress;
    }

    @Override
    public final void run()
    {
        tracker.parent.progressDialog
                .setMessage("Buffering... " + tracker.parent.activity.percentFormat.format(progress) + "%");
    }
}
