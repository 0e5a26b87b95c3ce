/*
 * Masks a user id for request paths by XORing it with a fixed key and writing the result in base
 * 36.
 */
package com.dalmerel.utils;

import java.util.Locale;

/**
 * 请求路径中的用户id掩码
 */
public class SecurityUtil {

    private static final long KEY = 0x2C5A96E3B1L;

    /**
     * 把用户id异或固定值后转成36进制大写，不直接暴露id；不同id结果不同，只含[0-9A-Z-]
     */
    public static String mask(long userId) {
        return Long.toString(userId ^ KEY, 36).toUpperCase(Locale.US);
    }
}
