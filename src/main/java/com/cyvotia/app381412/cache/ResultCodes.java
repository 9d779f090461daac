/*
 * Turns numeric cache result codes into text. Two static tables are filled once when the class
 * loads: one maps codes to string resource ids, and the other maps codes to constant names. A
 * lookup tries the localized message first and falls back to the name.
 */
package com.cyvotia.app381412.cache;

import android.content.Context;

import com.cyvotia.app381412.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Class used for cache-related I18n.
 */

public final class ResultCodes {

    /**
     * Associates result IDs with message resource IDs for fast/internationalized retrieval.
     */
    private static final Map resultIds;

    /**
     * Holds 17 codes. Eleven of them also have a message resource, and the other six, FAIL,
     * SUCCESS, RESULT_NEW and the three RESULT_SUCCESS variants, can only be shown by name.
     */
    private static Map resultNames;

    static {
        // The int keys are autoboxed to Integer, the same key type used for the lookups, so
        // TreeMap ordering works.
        resultIds = new TreeMap();
        resultIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
        resultIds.put(268435472, R.string.RESULT_FAIL_OUT_OF_MEMORY);
        resultIds.put(268435473, R.string.RESULT_FAIL_IO_ERROR);
        resultIds.put(268435712, R.string.RESULT_FAIL_UNKNOWN);
        resultIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
        resultIds.put(268439553, R.string.RESULT_FAIL_INVALID_URL);
        resultIds.put(268435713, R.string.RESULT_FAIL_NO_PROVIDER);
        resultIds.put(268439568, R.string.RESULT_FAIL_DATA_TOO_LARGE);
        resultIds.put(268439569, R.string.RESULT_FAIL_INTERNAL_ERROR);
        resultIds.put(268435729, R.string.RESULT_FAIL_BAD_FEED);
        resultIds.put(268439824, R.string.RESULT_FAIL_NO_CONNECTION);

        resultNames = new TreeMap();

        resultNames.put(new Integer(268435456), "FAIL");
        resultNames.put(new Integer(16777216), "SUCCESS");
        resultNames.put(new Integer(17895697), "RESULT_NEW");

        resultNames.put(new Integer(16777217), "RESULT_SUCCESS");
        resultNames.put(new Integer(16777232), "RESULT_SUCCESS_CACHE");
        resultNames.put(new Integer(16777233), "RESULT_SUCCESS_FILE");

        resultNames.put(new Integer(268435457), "RESULT_FAIL_NOT_FOUND");
        resultNames.put(new Integer(268435472), "RESULT_FAIL_OUT_OF_MEMORY");
        resultNames.put(new Integer(268435473), "RESULT_FAIL_IO_ERROR");
        resultNames.put(new Integer(268435712), "RESULT_FAIL_UNKNOWN");
        resultNames.put(new Integer(268435713), "RESULT_FAIL_NO_PROVIDER");
        resultNames.put(new Integer(268439568), "RESULT_FAIL_DATA_TOO_LARGE");

        resultNames.put(new Integer(268439552), "RESULT_FAIL_TIMEOUT");
        resultNames.put(new Integer(268439553), "RESULT_FAIL_INVALID_URL");
        resultNames.put(new Integer(268439569), "RESULT_FAIL_INTERNAL_ERROR");
        resultNames.put(new Integer(268435729), "RESULT_FAIL_BAD_FEED");
        resultNames.put(new Integer(268439824), "RESULT_FAIL_NO_CONNECTION");

    }

    /**
     * Returns the name of the given result code
     * 
     * @param code the code
     * @return name
     */
    public static final String getResultName(int code) {
        // A code that is not in the table yields null.
        return (String) resultNames.get(new Integer(code));
    }

    /**
     * Returns the localized message string of the given result code, or its name if there is no message.
     * 
     * @return the result message in a <code>String</code>
     */
    public static final String getResultMessage(Context context, int code) {

        // The map is read twice: once to test for a message and once to get its resource id. Codes
        // without a message return their name, and codes with neither return null.
        return (((Integer) resultIds.get(Integer.valueOf(code))) != null ? context
                .getString(((Integer) resultIds.get(Integer.valueOf(code))).intValue()) : getResultName(code));
    }
}
