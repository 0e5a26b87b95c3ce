package com.pelrorel.voice1v1call.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class VideoUtil {

    /**
     * Every key shares this one private preferences file, so renaming it loses everything saved
     * earlier.
     */
    private static final String FILENAME = "gg";

    public static void saveString(Context context, String key, String value) {


        // Get shareprefrence object from the current context
        SharedPreferences preference = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);

        // Get shareprefrence editor object to edit
        SharedPreferences.Editor editor = preference.edit();

        // Update preference
        editor.putString(key, value);
        // apply() writes to disk in the background and returns at once. A read right after still
        // sees the new value.
        editor.apply();
    }


    public static String getString(Context context, String key, String defValue) {


        SharedPreferences preference = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);

        // Get the preference from shared preference
        String x = preference.getString(key, defValue);

        // return value
        return x;
    }
    /**
     * Null, blank, whitespace-only and the literal "null" in any case all count as empty. The
     * "null" check is on the untrimmed text, so " null " is not empty.
     */
    public static boolean isEmpty(String str){
        return (str == null || android.text.TextUtils.isEmpty(str.trim()) || "null".equalsIgnoreCase(str));
    }
}
