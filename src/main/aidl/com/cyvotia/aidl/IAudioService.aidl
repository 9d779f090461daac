package com.cyvotia.aidl;

import com.cyvotia.aidl.IAudioCallback;

/**
 * Calls a client makes on the audio service. getBufferedPercent answers 0 to 100.
 */
interface IAudioService {
    void initService(String sourceUrl, String mediaUrl, String title, String entryUrl);

    String getCurrentUrl();

    void seek(int pos);

    int getDuration();

    float getBufferedPercent();

    boolean isPlaying();

    void prepare();

    void startProgress();

    void stopProgress();

    void start();

    void pause();

    void resume();

    void stop();

    void registerCallback(IAudioCallback callback);

    void unregisterCallback();
}
