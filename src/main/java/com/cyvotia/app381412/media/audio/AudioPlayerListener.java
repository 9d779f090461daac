/*
 * Playback events relayed from the audio service; progress and buffer arrive as fractions from 0
 * to 1.
 */
package com.cyvotia.app381412.media.audio;

public interface AudioPlayerListener {
    void onBuffer(float percent);

    void onCompleted();

    void onConnected();

    void onError(String msg);

    void onPaused();

    void onPrepared();

    void onProgress(float percent);

    void onResumed();

    void onStarted();
}
