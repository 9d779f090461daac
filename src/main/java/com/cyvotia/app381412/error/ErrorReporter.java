package com.cyvotia.app381412.error;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.log.Logger;

/**
 * Utility to report exceptions to the app's error handler and the log.
 */
public final class ErrorReporter {
    /**
     * Passes the throwable to the error handler when one is set, then logs it; if no logger
     * exists, the stack trace is printed.
     */
    public static final void report(final Throwable t) {
        if (App.getInstance().getAnalyticsModule() != null) {
            App.getInstance().getAnalyticsModule().reportError(t);
        }

        Logger logger = LoggerModule.getLogger();
        if (logger != null) {
            logger.errorWithCause(t.getMessage(), t);
        } else {
            // no logger available, fall back to the stack trace
            t.printStackTrace();
        }
    }

    public static final void reportError(String msg, Throwable t) {
        LoggerModule.getLogger().warnWithCause(msg, t);
    }

    /**
     * Only the cause's message is logged, joined to msg by a colon; its stack trace is not logged.
     */
    public static final void reportWarning(String msg, Throwable t) {
        LoggerModule.getLogger().warn(msg +":"+t.getMessage());
    }
}
