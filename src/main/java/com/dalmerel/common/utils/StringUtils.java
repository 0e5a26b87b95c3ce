/*
 * Small string helpers: a blank-aware emptiness check and picking the other of two ids.
 */
package com.dalmerel.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白为空
     */
    public static boolean isEmpty(CharSequence str) {
        // Whitespace-only text such as "  " counts as empty.
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 返回first、second中与self不同的那个(会话的对方id)
     */
    public static String compareDiff(String self, String first, String second) {
        // If self matches neither argument, first is returned.
        if (self != null && self.equals(first)) {
            return second;
        }
        return first;
    }
}
