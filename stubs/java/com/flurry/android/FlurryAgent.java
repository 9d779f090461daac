// Stand-in for the analytics agent the app calls under the obfuscated name com.a.a.e (Flurry's
// FlurryAgent: error event, start session, end session). It sends nothing: it logs each call and
// keeps whether a session is open and the errors reported.
package com.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics sessions and error events.
 */
public final class e {
    private static final String TAG = "Analytics";

    private static boolean sessionOpen = false;
    private static final List<String> errors = new ArrayList<String>();

    private e() {
    }

    /**
     * Reports an error event; it is kept as "category: title".
     */
    public static synchronized void a(String title, String description, String category) {
        Log.i(TAG, "error " + category + ": " + title + "\n" + description);
        errors.add(category + ": " + title);
    }

    /**
     * Starts a session with the given API key.
     */
    public static synchronized void a(Context context, String apiKey) {
        Log.i(TAG, "start session " + apiKey);
        sessionOpen = true;
    }

    /**
     * Ends the open session.
     */
    public static synchronized void a(Context context) {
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
