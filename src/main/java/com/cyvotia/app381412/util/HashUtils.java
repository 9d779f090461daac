package com.cyvotia.app381412.util;

import android.util.Base64;

/**
 * Reversible single-line Base64 for the stores' text files, and a hex MD5 hash.
 */
public final class HashUtils {
    /**
     * Base64 without line breaks, so the result never holds '|', ',', ':' or a newline.
     */
    public static final String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static final byte[] encodeToBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Characters outside the alphabet, such as the trailing newline readLines leaves, are
     * skipped.
     */
    public static final byte[] decodeToBytes(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static final String decodeToString(String data) {
        return new String(decodeToBytes(data));
    }

    /**
     * 32 lowercase hex digits of the MD5 of the data.
     */
    public static final String hash(byte[] data) {
        return Md5Utils.md5Hex(new String(data));
    }
}
