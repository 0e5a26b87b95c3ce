package com.midenix.pelrorel.one.util;

/**
 * The app's name for the library's system language and country (getLanguageCode, getCountryCode).
 */
public class LanguageUtil extends com.dalmerel.net.LanguageUtil {
}
