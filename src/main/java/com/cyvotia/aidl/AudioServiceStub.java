package com.cyvotia.aidl;

/**
 * The generated IAudioService.Stub under the top-level name the app uses.
 */
public abstract class AudioServiceStub extends IAudioService.Stub {
}
