package com.cyvotia.app381412.activity;

import com.cyvotia.app381412.media.audio.AudioPlayerListener;

/**
 * Listens on the video screen's audio connection only to silence background audio: once
 * connected, audio that is playing is paused. All other events are ignored.
 */
final class AudioPlayerCallback implements AudioPlayerListener {
    private VideoViewActivityNew activity;

    AudioPlayerCallback(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnected() {
        if (activity.audioHelper.isPlaying()) {
            activity.audioHelper.pause();
        }
    }

    @Override
    public final void onBuffer(float percent) {
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(String msg) {
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void onProgress(float percent) {
    }

    @Override
    public final void onResumed() {
    }

    @Override
    public final void onStarted() {
    }
}
