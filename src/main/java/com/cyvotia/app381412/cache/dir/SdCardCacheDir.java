/*
 * Resolves a cache directory on external storage when storage is mounted, creating it if needed;
 * otherwise it uses BaseCacheDir's directory. The result is memoized in cacheDir, so later calls
 * return the same File without checking storage again.
 */
package com.cyvotia.app381412.cache.dir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.util.StorageUtils;

import java.io.File;

/**
 * Cache directory under Android/data/${pkg}/cache/ on external storage, falling back to the parent's directory.
 */
public class SdCardCacheDir extends BaseCacheDir {
    /**
     * Protected so ExternalCacheDir shares the same memo; null means not resolved yet.
     */
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context context) {
        if (cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted()) {
                // For package name p, the path is <external storage>/Android/data/p/cache/.
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                        + context.getPackageName() + "/cache/");

                // mkdirs runs only for a missing directory and also creates missing parents. If it
                // returns false, the parent's directory is used instead.
                if (!cacheDir.exists()
                        && !cacheDir.mkdirs()) {
                    LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                    cacheDir = super.getCacheDir(context);
                }
            } else {
                // When external storage is not mounted, the parent's directory is memoized and the
                // external path is not tried again.
                cacheDir = super.getCacheDir(context);
            }
        }
        return cacheDir;
    }
}
