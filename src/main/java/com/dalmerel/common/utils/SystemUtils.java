/*
 * Reads device facts: an identifier chosen by falling back from IMEI to ANDROID_ID to
 * AuthUtils.getUniqueId, whether the app's process is in the foreground, and whether the keyguard
 * is showing. A missing system service yields a fixed default rather than a lookup.
 */
package com.dalmerel.common.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalmerel.utils.AuthUtils;

import java.util.List;

/**
 * 系统信息
 */
public class SystemUtils {

    /**
     * IMEI，无权限或无法获取时为空串
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备id：IMEI，其次ANDROID_ID，再次设备唯一id
     */
    public static String getDeviceId(Context context) {
        String id = getIMEI(context);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // TextUtils.isEmpty treats null and "" alike, so each fallback runs when the previous
        // source gave nothing.
        if (TextUtils.isEmpty(id)) {
            id = AuthUtils.getUniqueId(context);
        }
        return id == null ? "" : id;
    }

    /**
     * 应用是否在后台(不在前台进程中)
     */
    public static boolean isApplicationBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matches only the process named after the package, so other processes of the app are
            // ignored.
            if (context.getPackageName().equals(info.processName)) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // No matching process counts as background, while a missing service or list counts as
        // foreground.
        return true;
    }

    /**
     * 是否锁屏
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.inKeyguardRestrictedInputMode();
    }
}
