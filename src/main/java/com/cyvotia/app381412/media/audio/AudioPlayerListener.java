package com.cyvotia.app381412.media.audio;

/**
 * onBuffer and onProgress receive fractions of the whole, e.g. 0.5 for half.
 */
public interface AudioPlayerListener {
    void onBuffer(float f);

    void onCompleted();

    void onConnected();

    void onError(String str);

    void onPaused();

    void onPrepared();

    void onProgress(float f);

    void onResumed();

    void onStarted();
}
