package com.cyvotia.aidl;

/**
 * The generated IAudioCallback.Stub under the top-level name the app uses.
 */
public abstract class AudioCallbackStub extends IAudioCallback.Stub {
}
