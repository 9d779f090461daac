package com.cyvotia.app381412.cache.dir;

import android.content.Context;

import java.io.File;

/**
 * The app's internal cache directory; the fallback of the external providers.
 */
public class BaseCacheDir implements CacheDirProvider {
    @Override
    public File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
