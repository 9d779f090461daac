// Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent: error event, start
// session, end session). It sends nothing: it logs each call and keeps whether a session is open
// and the errors reported.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics sessions and error events.
 */
public final class FlurryAgent {
    private static final String TAG = "Analytics";

    private static boolean sessionOpen = false;
    private static final List<String> errors = new ArrayList<String>();

    private FlurryAgent() {
    }

    /**
     * Reports an error event; it is kept as "errorClass: errorId".
     */
    public static synchronized void onError(String errorId, String message, String errorClass) {
        Log.i(TAG, "error " + errorClass + ": " + errorId + "\n" + message);
        errors.add(errorClass + ": " + errorId);
    }

    /**
     * Starts a session with the given API key.
     */
    public static synchronized void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "start session " + apiKey);
        sessionOpen = true;
    }

    /**
     * Ends the open session.
     */
    public static synchronized void onEndSession(Context context) {
        Log.i(TAG, "end session");
        sessionOpen = false;
    }

    public static synchronized boolean isSessionOpen() {
        return sessionOpen;
    }

    /**
     * The errors reported so far, oldest first.
     */
    public static synchronized List<String> getErrors() {
        return new ArrayList<String>(errors);
    }
}
