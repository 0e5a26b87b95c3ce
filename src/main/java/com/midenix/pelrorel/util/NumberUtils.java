/*
 * Parses a decimal long and returns 0 when the string is null or invalid; for example, "12a" gives
 * 0, the same result as "0".
 */
package com.midenix.pelrorel.util;

public class NumberUtils {
    public static long valueOf(String val) {
        long l = 0;
        try {
            l = Long.valueOf(val);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }
}
