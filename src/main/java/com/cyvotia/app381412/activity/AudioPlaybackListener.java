/*
 * Turns audio player events into UI changes on WebViewActivity. Button and spinner changes are
 * wrapped in small Runnables handed to runOnUiThread, and each reads the activity, progress bar
 * and buttons held here. Position and buffer updates instead become Messages on the activity's
 * handler, which updates the seek bar.
 */
package com.cyvotia.app381412.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.media.audio.AudioPlayerListener;

final class AudioPlaybackListener implements AudioPlayerListener {
    /**
     * These fields are package-visible so the Runnables created below can read them directly.
     */
    final WebViewActivity activity;
    final ProgressBar progressBar;
    final ImageView playButton;
    final ImageView pauseButton;

    AudioPlaybackListener(WebViewActivity activity, ProgressBar progressBar, ImageView playButton, ImageView pauseButton) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    @Override
    public final void onStarted() {
        activity.runOnUiThread(new ShowPlayingStateRunnable(this));
    }

    @Override
    public final void onPaused() {
        activity.runOnUiThread(new ShowPlayButtonRunnable(this));
    }

    @Override
    public final void onConnected() {
        activity.runOnUiThread(new PauseAudioIfPlayingRunnable(this));
    }

    @Override
    public final void onProgress(float progress) {
        // While seeking is true (the user is dragging the seek bar), progress is dropped so the
        // thumb isn't pulled away from the finger.
        if (!activity.seeking) {
            // Scales the 0–1 fraction to seek bar units and rounds up: with a max of 1000 and
            // progress 0.2345, 234.5 becomes 235.
            final int progressInt = (int) Math.ceil(activity.audioSeekBar.getMax() * progress);
            Message msg = Message.obtain();
            // 10001 marks a playback position update. onBuffer sends 10002 under the same
            // "progress" key, so the handler can tell them apart only by what.
            msg.what = 10001;
            msg.getData().putInt("progress", progressInt);
            activity.getHandler().sendMessage(msg);
        }
    }

    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new ShowPauseButtonAndStartRunnable(this));
    }

    @Override
    public final void onCompleted() {
        activity.runOnUiThread(new ShowPlayStateRunnable(this));
    }

    @Override
    public final void onError(String msg) {
        ErrorReporter.report(new Exception(msg));
        activity.runOnUiThread(new ShowAudioErrorRunnable(this));
    }

    @Override
    public final void onBuffer(float buffer) {
        // Unlike onProgress, this is not gated by seeking, so buffer updates still reach the
        // handler while the user drags.
        int endPoint = (int) Math.ceil(activity.audioSeekBar.getMax() * buffer);
        Message msg = Message.obtain();
        msg.what = 10002;
        msg.getData().putInt("progress", endPoint);
        activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onResumed() {
        activity.runOnUiThread(new ShowPauseButtonRunnable(this));
    }
}
