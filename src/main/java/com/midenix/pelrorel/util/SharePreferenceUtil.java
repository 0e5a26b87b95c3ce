/*
 * Wraps one private SharedPreferences file, opened through the application instance, with typed
 * save and get helpers. Every save goes through apply, so later reads see it at once while the
 * disk write happens in the background. Named helpers build keys from a fixed prefix plus a user
 * id, taken either from UserPreference for the signed-in user or from the caller. The daily login
 * counter keeps a date beside its count and starts over when the date changes.
 */
package com.midenix.pelrorel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static access to the app's own preference file. Per-user values carry the user id in their key.
 */
public class SharePreferenceUtil {

    /**
     * Changing this name points every helper at a different, empty file.
     */
    private static final String PREF_NAME = "share_preference_util";

    /**
     * These four prefixes are followed directly by the signed-in user's id with no separator. For
     * example, pay_status with id 42 gives pay_status42.
     */
    private static final String KEY_PAY_STATUS = "pay_status";
    private static final String KEY_IDNO_STATUS = "idno_status";
    private static final String KEY_WECHAT_CERTI_STATUS = "wechat_certi_status";
    private static final String KEY_GUIDE_RECEIVE_GIFT = "has_guide_receive_gift";
    private static final String KEY_LAST_FIRST_LOGIN_TIME = "last_first_login_time_";
    private static final String KEY_LOGIN_COUNT_DATE = "login_count_date_";
    private static final String KEY_LOGIN_COUNT = "login_count_";
    private static final String KEY_LIGHT_SUPPLY_ACCESS_SHOW = "light_supply_access_show_";
    /**
     * Joined with the signed-in user's id and the item id, e.g. dynamic_liked_42_7 for user 42 and
     * cid 7.
     */
    private static final String KEY_DYNAMIC_LIKED = "dynamic_liked_";

    /**
     * Looked up on each call, which needs MyApplication.getInstance to return the application
     * before any helper runs.
     */
    private static SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static void saveString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveNum(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static int getNum(String key) {
        return getNum(key, 0);
    }

    public static int getNum(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return getPreferences().getLong(key, 0L);
    }

    /**
     * Every per-user key built from this value changes with it. Values saved under one signed-in
     * user are therefore not read back under another.
     */
    public static String getUserId() {
        return UserPreference.getUserId();
    }

    public static void savePayStatus(int status) {
        saveNum(KEY_PAY_STATUS + getUserId(), status);
    }

    public static int getPayStatus() {
        return getNum(KEY_PAY_STATUS + getUserId(), 0);
    }

    public static void saveIdnoStatus(int status) {
        saveNum(KEY_IDNO_STATUS + getUserId(), status);
    }

    public static int getIdnoStatus() {
        return getNum(KEY_IDNO_STATUS + getUserId(), 0);
    }

    public static void saveWeChatCertiStatus(int status) {
        saveNum(KEY_WECHAT_CERTI_STATUS + getUserId(), status);
    }

    public static int getWeChatCertiStatus() {
        return getNum(KEY_WECHAT_CERTI_STATUS + getUserId(), 0);
    }

    public static void saveHasGuideReceiveGift() {
        saveBoolean(KEY_GUIDE_RECEIVE_GIFT + getUserId(), true);
    }

    public static boolean getHasGuideReceiveGift() {
        return getBoolean(KEY_GUIDE_RECEIVE_GIFT + getUserId(), false);
    }

    /**
     * Records now as the user's first login time.
     */
    public static void saveLastFirstLoginTime(String userId) {
        // Overwrites any earlier value on each call.
        saveLong(KEY_LAST_FIRST_LOGIN_TIME + userId, System.currentTimeMillis());
    }

    /**
     * 0 while no first login time was recorded for the user.
     */
    public static long getLastFirstLoginTime(String userId) {
        return getLong(KEY_LAST_FIRST_LOGIN_TIME + userId);
    }

    /**
     * Counts the user's logins of the current day; the count starts again at 1 on a new day.
     */
    public static void saveLoginCountByDay(String userId) {
        String today = today();
        // If the stored date is today and the stored count is 2, the new count is 3. For any other
        // stored date, or none (read as ""), counting restarts from 0 and 1 is written.
        int count = today.equals(getString(KEY_LOGIN_COUNT_DATE + userId, "")) ? getNum(KEY_LOGIN_COUNT + userId, 0) : 0;
        // Date and count go through one editor, so they are applied together.
        getEditor().putString(KEY_LOGIN_COUNT_DATE + userId, today)
                .putInt(KEY_LOGIN_COUNT + userId, count + 1)
                .apply();
    }

    /**
     * The user's login count of the current day, 0 when none was counted today.
     */
    public static int getLoginCountByDay(String userId) {
        // A count saved on an earlier day stays stored but reads as 0 here.
        if (!today().equals(getString(KEY_LOGIN_COUNT_DATE + userId, ""))) {
            return 0;
        }
        return getNum(KEY_LOGIN_COUNT + userId, 0);
    }

    public static void saveLightSupplyAccessShow(String userId, int show) {
        saveNum(KEY_LIGHT_SUPPLY_ACCESS_SHOW + userId, show);
    }

    public static int getLightSupplyAccessShow(String userId) {
        return getNum(KEY_LIGHT_SUPPLY_ACCESS_SHOW + userId, 0);
    }

    public static void saveUserDynamicLikedState(String cid) {
        saveBoolean(KEY_DYNAMIC_LIKED + getUserId() + "_" + cid, true);
    }

    public static boolean getUserDynamicLikedState(String cid) {
        return getBoolean(KEY_DYNAMIC_LIKED + getUserId() + "_" + cid, false);
    }

    private static String today() {
        // Uses the local time zone, so the day turns over at local midnight. Locale.US keeps the
        // digits plain ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
