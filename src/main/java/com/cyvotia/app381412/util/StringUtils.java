/*
 * Tests strings for blankness.
 */
package com.cyvotia.app381412.util;

public final class StringUtils {
    public static final boolean isBlank(String text) {
        return ((text == null) || (text.trim().length() == 0));
    }

    public static final boolean isNullOrBlank(String text) {
        // True for blank text, and otherwise only when the trimmed text is "null" in any case,
        // e.g. " NULL ".
        return (isBlank(text) ? isBlank(text) : text.trim().equalsIgnoreCase("null"));
    }
}
