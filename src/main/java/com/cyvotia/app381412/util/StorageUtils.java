package com.cyvotia.app381412.util;

import android.os.Environment;

public final class StorageUtils {
    public static final boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return true;
        }

        // Something else is wrong. It may be one of many other states, but all
        // we need to know is we can neither read nor write
        return false;
    }
}
