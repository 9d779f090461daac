/*
 * Holds shared date formatters; the HTTP one is fixed to English so day and month names match HTTP
 * headers under any device locale.
 */
package com.cyvotia.app381412.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {
    /**
     * SimpleDateFormat is not thread-safe, so concurrent callers must synchronize.
     */
    public static final DateFormat HTTP_DATE_FORMAT = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
            "dd MMM yyyy h:mm a");

    private static DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a");
    private static DateFormat DAY_TIME_FORMAT = new SimpleDateFormat("MM/dd h:mm a");
}
