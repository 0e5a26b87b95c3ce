package com.midenix.pelrorel.util;

/**
 * The app's name for the library's auth id helper (getAuth, getUniqueId).
 */
public class AuthUtils extends com.dalmerel.utils.AuthUtils {
}
