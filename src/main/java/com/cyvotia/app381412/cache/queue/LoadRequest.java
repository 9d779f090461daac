/*
 * Holds, with no setters, a Loadable, the listener that hears its outcome and the Context its load
 * runs with; LoadingCache builds one per queued load and LoadTask reads all three.
 */
package com.cyvotia.app381412.cache.queue;

import android.content.Context;

import com.cyvotia.app381412.listener.ResultListener;

public final class LoadRequest {
    private Loadable loadable;
    private Context context;
    private ResultListener listener;

    public LoadRequest(Loadable loadable, ResultListener listener, Context context) {
        this();
        this.listener = listener;
        this.loadable = loadable;
        this.context = context;
    }

    public LoadRequest() {
    }

    public final ResultListener getListener() {
        return listener;
    }

    public final Loadable getLoadable() {
        return loadable;
    }

    public final Context getContext() {
        return context;
    }
}
