/*
 * Writes to the Android system log under one fixed tag, filtering each call by a numeric level
 * threshold: debug passes when level is at most 1, info at most 2, warn at most 3, and error at
 * most 4. The level starts at 1 and reset sets it back to 1, and nothing else here changes it, so
 * messages of all four kinds are written.
 */
package com.cyvotia.app381412.log;

import android.util.Log;

/**
 * Android logger that writes under the "CyvoTia" tag and only logs
 * messages at or above its minimum level.
 */
public final class AndroidLogger extends Logger {
    private int level = 1;

    @Override
    public final boolean isDebugEnabled() {
        return level <= 1;
    }

    @Override
    public final void debug(String msg) {
        if (level <= 1) {
            Log.d("CyvoTia", msg);
        }
    }

    @Override
    public final void error(String msg) {
        if (level <= 4) {
            Log.e("CyvoTia", msg);
        }
    }

    @Override
    public final void errorWithCause(String msg, Throwable t) {
        if (level <= 4) {
            Log.e("CyvoTia", msg, t);
        }
    }

    @Override
    public final void info(String msg) {
        if (level <= 2) {
            Log.i("CyvoTia", msg);
        }
    }

    @Override
    public final void warn(String msg) {
        if (level <= 3) {
            Log.w("CyvoTia", msg);
        }
    }

    @Override
    public final void warnWithCause(String msg, Throwable t) {
        if (level <= 3) {
            Log.w("CyvoTia", msg, t);
        }
    }

    public final void reset() {
        level = 1;
    }
}
