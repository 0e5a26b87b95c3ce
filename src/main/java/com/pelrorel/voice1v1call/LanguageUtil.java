package com.pelrorel.voice1v1call;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The language of the default locale, e.g. "ar" or "en".
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}
