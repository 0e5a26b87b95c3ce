/*
 * Reads language and country from the JVM default locale on each call, so the values follow any
 * change to that default.
 */
package com.dalmerel.net;

import java.util.Locale;

/**
 * 当前系统语言与国家
 */
public class LanguageUtil {

    /**
     * @return 语言代码，如 en、ar
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return 国家代码，如 US
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
