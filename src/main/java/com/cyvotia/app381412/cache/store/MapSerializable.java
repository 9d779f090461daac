package com.cyvotia.app381412.cache.store;

import java.util.Map;

/**
 * Converts an object to and from a map of strings so it can be stored on disk.
 */
public interface MapSerializable {
    /**
     * Implementations receive String keys and values only.
     */
    void fromMap(Map data);

    /**
     * Keys and values must be Strings, because both stores cast them on write.
     */
    Map toMap();
}
