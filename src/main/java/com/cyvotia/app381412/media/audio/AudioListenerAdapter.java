/*
 * Receives the service's callbacks and passes each to the controller's current listener. It reads
 * the listener field at every call, so events that arrive while no listener is set are dropped.
 * onSeeked and onStopped are ignored, since the listener interface has no matching methods.
 * onBuffer also records the largest buffer fraction in the controller.
 */
package com.cyvotia.app381412.media.audio;

import com.cyvotia.aidl.IAudioCallback;

final class AudioListenerAdapter extends IAudioCallback.Stub {
    private AudioController controller;

    AudioListenerAdapter(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStarted() {
        if (this.controller.listener != null) {
            this.controller.listener.onStarted();
        }
    }

    @Override
    public final void onSeeked() {
    }

    @Override
    public final void onResumed() {
        if (this.controller.listener != null) {
            this.controller.listener.onResumed();
        }
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onProgress(float percent) {
        if (this.controller.listener != null) {
            this.controller.listener.onProgress(percent);
        }
    }

    @Override
    public final void onPrepared() {
        if (this.controller.listener != null) {
            this.controller.listener.onPrepared();
        }
    }

    @Override
    public final void onPaused() {
        if (this.controller.listener != null) {
            this.controller.listener.onPaused();
        }
    }

    @Override
    public final void onError(String msg) {
        if (this.controller.listener != null) {
            this.controller.listener.onError(msg);
        }
    }

    @Override
    public final void onCompleted() {
        if (this.controller.listener != null) {
            this.controller.listener.onCompleted();
        }
    }

    @Override
    public final void onBuffer(float percent) {
        // maxBuffered only grows. After 0.4, a report of 0.3 leaves it at 0.4, though the listener
        // still receives 0.3.
        if (percent > this.controller.maxBuffered) {
            this.controller.maxBuffered = percent;
        }

        if (this.controller.listener != null) {
            this.controller.listener.onBuffer(percent);
        }
    }
}
