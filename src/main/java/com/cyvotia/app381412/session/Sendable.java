package com.cyvotia.app381412.session;

/**
 * Implemented by SessionUploader, which returns false when a request fails.
 */
public interface Sendable {
    /**
     * Attempts to send data elsewhere.
     *
     * @return boolean - true if the data was successfully sent.
     */
    abstract boolean send();
}
