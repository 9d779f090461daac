package com.cyvotia.app381412.cache.dir;

import android.content.Context;

import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.util.StorageUtils;

import java.io.File;

/**
 * Returns {@link Context#getExternalCacheDir()}, falling back to the parent's directory.
 */
public final class ExternalCacheDir extends SdCardCacheDir {

    /**
     * Final, so no subclass can change how this directory is chosen.
     */
    @Override
    public final File getCacheDir(Context context) {
        // The first directory found stays in use for the life of this instance.
        if (cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted()) {
                cacheDir = context.getExternalCacheDir();

                if (cacheDir != null
                        && !cacheDir.exists()) {
                    // not yet created, just make sure the cache dir exists
                    if (!cacheDir.mkdirs()) {
                        LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                        cacheDir = null; // cleared, or the parent would return this failed directory
                        cacheDir = super.getCacheDir(context);
                    }
                } else if (cacheDir == null) {
                    cacheDir = super.getCacheDir(context);
                }
            } else {
                cacheDir = super.getCacheDir(context);
            }
        }
        return cacheDir;
    }

}
