/*
 * Computes a hex MD5 of a string using one MessageDigest shared by all callers, created when the
 * class loads and created again on first use if that failed.
 */
package com.cyvotia.app381412.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app381412.error.ErrorReporter;

public final class Md5Hash {
    private static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
        }

    }

    /**
     * Synchronized, because all callers share one digest.
     */
    public static synchronized String md5(String value) {
        // Returned unchanged if MD5 is unavailable.
        String md5sum = value;

        try {
            if (digest == null) {
                digest = MessageDigest.getInstance("MD5");
            }
            // getBytes uses the platform default charset; digest() also resets the digest for the
            // next call.
            byte[] encrypted = digest.digest(value.getBytes());
            BigInteger bigInt = new BigInteger(1, encrypted);
            String encryptedString = bigInt.toString(16);
            // toString(16) drops leading zeros, so a hash whose first byte is 0x0f gives 31 digits
            // and gets one "0" prepended to reach 32.
            while (encryptedString.length() < 32) {
                encryptedString = "0" + encryptedString;
            }
            md5sum = encryptedString;
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
        }

        return md5sum;
    }
}
