/*
 * Common base for entries that serialize themselves through a string map.
 */
package com.cyvotia.app381412.cache.store;

public abstract class AbstractPersistable implements MapSerializable {
}
