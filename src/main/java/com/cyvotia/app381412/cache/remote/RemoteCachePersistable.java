/*
 * Cache entry keyed, labelled and named on disk by its url, which fetches from a remote provider
 * only when a subclass's checkCacheStatus calls for it and the device is connected. loadData
 * combines the two abstract hooks, records the resulting status and the time of the last
 * successful provider load, and toMap and fromMap carry those three values as strings.
 */
package com.cyvotia.app381412.cache.remote;

import android.content.Context;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.cache.queue.Loadable;
import com.cyvotia.app381412.cache.store.AndroidCachePersistable;
import com.cyvotia.app381412.lifecycle.ConnectionState;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.listener.ResultListener;
import com.cyvotia.app381412.resource.Labeled;
import com.cyvotia.app381412.util.Md5Hash;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, Labeled {
    protected String url;
    /**
     * Masked with 0x11000000 this gives 16777216, the value LoadingCache always queues for
     * loading.
     */
    private int status = 17895697;
    private int attempts = 0;
    /**
     * Stays -1 until a provider load returns a status whose masked bits equal 16777216.
     */
    private long lastLoadTime = -1;

    @Override
    public final Comparable getKey() {
        return url;
    }

    @Override
    public final String getLabel() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void setStatus(int status) {
        this.status = status;
    }

    @Override
    public final String getFileName() {
        return Md5Hash.md5(url);
    }

    @Override
    public final void fromMap(Map data) {
        // Expects the keys toMap writes; a missing result or time reaches parseInt or parseLong as
        // null and throws NumberFormatException.
        status = Integer.parseInt((String) data.get("result"));
        lastLoadTime = Long.parseLong((String) data.get("lastTimeLoadedFromProvider"));
        url = (String) data.get("url");
    }

    @Override
    public final Map toMap() {
        HashMap map = new HashMap();
        map.put("result", String.valueOf(status));
        map.put("url", url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return map;
    }

    @Override
    public final int loadData(Context ctx, ResultListener resultListener) {
        int cacheStatus = checkCacheStatus(ctx);

        // A status masking to 268435456 goes to the provider, exactly 256 takes the expired path,
        // and any other status is returned as it is; the first two cannot overlap, since 256
        // masked with 0x11000000 is 0.
        if ((cacheStatus & 0x11000000) == 268435456) {
            cacheStatus = loadIfConnected(ctx, resultListener);
            if ((cacheStatus & 0x11000000) == 16777216) {
                lastLoadTime = System.currentTimeMillis();
            }
        }
        else if (cacheStatus == 256) {
            LoggerModule.getLogger().warn(url + " has expired, force load from provider...");

            // keep the expired status unless the reload succeeds
            int reloadStatus = loadIfConnected(ctx, resultListener);
            // Example: offline, loadIfConnected returns 268439824, which masks to 268435456, not
            // 16777216, so the entry keeps 256 and lastLoadTime stays as it was.
            if ((reloadStatus & 0x11000000) == 16777216) {
                lastLoadTime = System.currentTimeMillis();
                cacheStatus = reloadStatus;
            }
        }
        return cacheStatus;
    }

    private int loadIfConnected(Context ctx, ResultListener resultListener) {
        if (App.getInstance().getConnectivityModule().getState().equals(ConnectionState.CONNECTED)) {
            return loadFromProvider(ctx, resultListener);
        }
        else {
            return 268439824;
        }
    }

    @Override
    public final boolean load(Context ctx) {
        // Loading goes through loadData instead, so tryLoad always returns true for these
        // entries.
        return true;
    }

    protected abstract int checkCacheStatus(Context ctx);

    protected abstract int loadFromProvider(Context ctx, ResultListener resultListener);

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final void incrementAttempts() {
        this.attempts++;
    }
}
