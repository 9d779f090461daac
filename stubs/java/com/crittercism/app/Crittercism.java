// Stand-in for the Crittercism crash-reporting SDK (com.crittercism.app), early init API. It sends
// nothing: it logs the call and keeps the app id it was given.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

/**
 * Crash reporting set up once per process.
 */
public final class Crittercism {
    private static final String TAG = "Crittercism";

    private static boolean initialized = false;
    private static String appId;

    private Crittercism() {
    }

    public static synchronized void init(Context context, String appId, String key, String secret) {
        Log.i(TAG, "init app id " + appId);
        Crittercism.appId = appId;
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized String getAppId() {
        return appId;
    }
}
