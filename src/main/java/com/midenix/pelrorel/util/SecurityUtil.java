package com.midenix.pelrorel.util;

/**
 * The app's name for the library's user id masking (mask).
 */
public class SecurityUtil extends com.dalmerel.utils.SecurityUtil {
}
