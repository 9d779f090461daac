/*
 * Checked exception base type, built empty or wrapping a cause.
 */
package com.cyvotia.app381412.error;

public class AppException extends Exception {
    public AppException() {
        super();
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
