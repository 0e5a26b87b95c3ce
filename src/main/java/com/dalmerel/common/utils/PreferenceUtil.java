/*
 * Reads and writes typed values in SharedPreferences files opened through the UIUtils context,
 * using the "config" file unless a file name is passed. Every write uses apply, so the in-memory
 * value changes at once and the disk write happens in the background. The increment methods do a
 * read-add-write under the class lock.
 */
package com.dalmerel.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具；不带文件名的方法读写 "config" 文件，带文件名的读写该文件
 */
public class PreferenceUtil {

    private static final String DEFAULT_NAME = "config";

    private static SharedPreferences getPreferences(String name) {
        return UIUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPreferences() {
        return getPreferences(DEFAULT_NAME);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key reads as ""; the int, long and boolean getters without a default use 0, 0L
        // and false.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    /**
     * Told apart from getInt(key, defValue) by argument types: here the first String is the file
     * name and the default is 0.
     */
    public static int getInt(String name, String key) {
        return getPreferences(name).getInt(key, 0);
    }

    public static void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return getPreferences().getLong(key, 0L);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(String name, String key, boolean value) {
        getPreferences(name).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return getPreferences(name).getBoolean(key, defValue);
    }

    /**
     * int值加上delta并保存
     *
     * @return 新值
     */
    public static synchronized int increment(String key, int delta) {
        int value = getInt(key) + delta;
        saveInt(key, value);
        return value;
    }

    /**
     * name文件中的int值加上delta并保存
     *
     * @return 新值
     */
    public static synchronized int increment(String name, String key, int delta) {
        SharedPreferences preferences = getPreferences(name);
        int value = preferences.getInt(key, 0) + delta;
        preferences.edit().putInt(key, value).apply();
        return value;
    }
}
