/*
 * Mutable holder of two int values with public fields and no checks.
 */
package com.cyvotia.app381412.util;

public final class IntPair {
    public int first;
    public int second;
}
