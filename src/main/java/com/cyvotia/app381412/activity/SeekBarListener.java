package com.cyvotia.app381412.activity;

import android.widget.SeekBar;

import com.cyvotia.app381412.lifecycle.LoggerModule;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private WebViewActivity activity;

    SeekBarListener(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Only acts while audio is playing; otherwise the drag changes the bar and nothing else.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // user has finished dragging the seekbar
        // now we try to determine where we want playback to begin
        // from
        if (activity.audioPlaying) {
            LoggerModule.getLogger().info("Seek bar is at " + seekBar.getProgress());
            // Progress 75 of max 100 gives 0.75.
            float fractionSeekedTo = ((float) seekBar.getProgress() / seekBar.getMax());
            // if we're trying to seek past what has been buffered,
            // we instead seek to the furthest buffered point
            if ((int) (fractionSeekedTo * 100) > activity.audioPlayer.getBufferedPercent()) {
                fractionSeekedTo = activity.audioPlayer.getBufferedPercent() / 100;
            }
            // then we move playback to the appropriate spot in time
            int milliSecondsSeekedTo = (int) (fractionSeekedTo * activity.audioPlayer.getDuration());
            LoggerModule.getLogger().info("MediaPlayer seeking to " + milliSecondsSeekedTo);
            activity.audioPlayer.seek(milliSecondsSeekedTo);
            // seeking is over, so playback progress updates are applied again
            activity.seeking = false;
        }
    }

    /**
     * seeking stays false when nothing is playing, so progress updates are never blocked.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // user has started dragging the seekbar
        if (activity.audioPlaying) {
            // ignore playback progress updates from the player until
            // the user has finished moving the seekbar
            activity.seeking = true;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //nothing
    }
}
