/*
 * Computes a hex MD5 of a string with a new MessageDigest on each call, so no digest state is
 * shared between threads; it returns an empty string if MD5 is unavailable.
 */
package com.cyvotia.app381412.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app381412.error.ErrorReporter;

public final class Md5Utils {
    public static final String md5Hex(String value) {
        String result = "";
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across devices.
            digest.update(value.getBytes());
            byte[] hash = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < hash.length; ++i) {
                // Masking turns the signed byte into 0..255, e.g. -1 gives 255 and "ff";
                // single-digit values such as 5 get a leading 0 to give "05", so a successful
                // result has 32 digits.
                int b = hash[i] & 0xFF;
                String hex = Integer.toHexString(b);
                if (hex.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(hex);
            }
            result = hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            ErrorReporter.report(ex);
        }
        return result;
    }
}
