/*
 * Abstract logging contract with one method per severity, two variants that carry a Throwable
 * cause, and a check callers can make before building debug text.
 */
package com.cyvotia.app381412.log;

/**
 * Logging facade used throughout the app.
 */
public abstract class Logger {
    public abstract boolean isDebugEnabled();

    public abstract void debug(String msg);

    public abstract void error(String msg);

    public abstract void errorWithCause(String msg, Throwable t);

    public abstract void info(String msg);

    public abstract void warn(String msg);
    
    public abstract void warnWithCause(String msg, Throwable t);
}
