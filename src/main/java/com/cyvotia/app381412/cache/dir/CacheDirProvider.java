/*
 * Supplies a directory for cached files, given an Android context.
 */
package com.cyvotia.app381412.cache.dir;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
    public File getCacheDir(Context context);
}
