/*
 * Final AppException subtype, built either empty or wrapping a cause.
 */
package com.cyvotia.app381412.error;

public final class AppStateException extends AppException {
    public AppStateException() {
        super();
    }

    public AppStateException(Throwable cause) {
        super(cause);
    }
}
