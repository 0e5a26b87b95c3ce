/*
 * Wraps one private SharedPreferences file used by the analytics code, plus a timestamp formatter.
 * Each getter supplies a fixed default ("", false or 0), so an absent key cannot be told apart
 * from a stored default. Setters use apply(), so a value is readable at once through these
 * getters, while the disk write happens later.
 */
package com.yy.analytics.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmerel.common.utils.TimeSyncUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 统计用的首选项(文件 "ums_agent")与时间
 */
public class CommonUtil {

    private static final String PREF_NAME = "ums_agent";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 保存的值，没有时为空串
     */
    public static String getPrefString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setPrefInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getPrefInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    /**
     * 当前服务器时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getTime() {
        // A new SimpleDateFormat is built on each call because instances are not thread-safe. It
        // formats the server-synced clock in the device's default time zone, and Locale.US keeps
        // the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(TimeSyncUtil.currentServerTime()));
    }
}
