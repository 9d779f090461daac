package com.cyvotia.app381412.storage;

/**
 * An interface, representing something that may be uniquely identified.
 */
public interface Identifiable {
	/**
	 * Returns a unique identifier for this object.
	 */
	Object getIdentifier();
}
