package com.midenix.pelrorel.util;

import java.util.Locale;

public class PhotoUtils {

    private static final String[] PHOTO_SUFFIXES = {".jpg", ".jpeg", ".png", ".bmp", ".webp", ".gif"};

    /**
     * True when the file name or path ends with an image suffix, whatever its case.
     */
    public static boolean isPhotoPath(String path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String suffix : PHOTO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
