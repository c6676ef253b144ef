/*
 * Emptiness check for strings, used for stored settings that may be unset. Only null and zero
 * length count; whitespace is not treated as empty.
 */
package com.dorvalia.birthdaybooks.utils;

public class IsNullUtils {

    /**
     * null 或空字符串
     */
    public static boolean isIsNull(String str) {
        return str == null || str.length() == 0;
    }
}
