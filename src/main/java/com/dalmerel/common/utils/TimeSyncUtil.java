/*
 * Keeps the server-minus-local clock offset in preferences: syncServerTime stores it, and the
 * other two methods add it to a local time to estimate server time.
 */
package com.dalmerel.common.utils;

public class TimeSyncUtil {

    private static final String TAG = "TimeSyncUtil";

    public static final String KEY_DIFF_TIME = "KEY_DIFF_TIME";

    public static void syncServerTime(long serverTime) {
        long local = System.currentTimeMillis();
        LogUtil.i(TAG, "syncServerTime serverTime:" + serverTime + " local: " + local);
        // Non-positive server times are ignored, so the last stored offset stays.
        if (serverTime > 0) {
            // For example, server 1000500 and local 1000000 give an offset of 500, which the other
            // methods add back.
            long diffTime = serverTime - local;
            PreferenceUtil.saveLong(KEY_DIFF_TIME, diffTime);
        }
    }

    public static long corretcServerTime(long local) {
        long diffTime = PreferenceUtil.getLong(KEY_DIFF_TIME);
        LogUtil.i(TAG, "corretcServerTime local :" + local + " diffTime :" + diffTime);
        return local + diffTime;
    }

    /**
     * 当前服务器时间
     */
    public static long currentServerTime() {
        long diffTime = PreferenceUtil.getLong(KEY_DIFF_TIME);
        long local = System.currentTimeMillis();
        LogUtil.i(TAG, "currentServerTime local :" + local + " diffTime :" + diffTime);
        return local + diffTime;
    }
}
