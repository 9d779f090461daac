/*
 * A FileBackedStore whose file lives in the SDK storage cache directory, the same directory
 * AndroidCachePersistable entries use.
 */
package com.cyvotia.app381412.cache.store;

import android.content.Context;

import com.cyvotia.app381412.App;

import java.io.File;

public final class CacheDirStore extends FileBackedStore {
    public CacheDirStore(String fileName) {
        super(fileName);
    }

    @Override
    public final File getBaseDir(Context context) {
        return App.getInstance().getSdkModule().getStorage().getCacheDir(context);
    }
}
