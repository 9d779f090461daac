package com.cyvotia.aidl;

/**
 * Events the audio service sends to its one registered client. onProgress and onBuffer take
 * fractions of the whole (0 to 1).
 */
interface IAudioCallback {
    void onStarted();

    void onSeeked();

    void onResumed();

    void onStopped();

    void onProgress(float percent);

    void onPrepared();

    void onPaused();

    void onError(String msg);

    void onCompleted();

    void onBuffer(float percent);
}
