/*
 * Persists one session's start and end times in internal storage through a string map: toMap
 * writes both as decimal strings under the startTimeMS and endTimeMS keys, and fromMap parses them
 * back, using -1 when a key is missing. The no-arg constructor names the file session_ plus the
 * current time in milliseconds, the prefix that SessionFileFilter matches when sessions are
 * reloaded.
 */
package com.cyvotia.app381412.session;

import com.cyvotia.app381412.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

/**
 * Persisted state of an app session: its start and end times.
 */
public class Session extends InternalStoragePersistable {
    /**
     * Timestamp when the session started in milliseconds
     */
    private long startTime = -1;
    
    private long endTime = -1;
    
    private final Map values = new HashMap();
    
    public Session() {
        super("session_" + System.currentTimeMillis());
    }
    
    public Session(String filename) {
        super(filename);
    }

    @Override
    public final Map toMap() {
        values.put("startTimeMS", String.valueOf(startTime));
        values.put("endTimeMS", String.valueOf(endTime));
        return values;
    }

    @Override
    public final void fromMap(Map map) {
        startTime = map.get("startTimeMS") == null ? -1 : Long.parseLong((String) map.get("startTimeMS"));
        endTime   = map.get("endTimeMS") == null ? -1 : Long.parseLong((String) map.get("endTimeMS"));
    }

    /**
     * Returns the value of startTime.
     */
    public final long getStartTime() {
        return startTime;
    }
    
    public final void start() {
        startTime = System.currentTimeMillis();
    }
}
