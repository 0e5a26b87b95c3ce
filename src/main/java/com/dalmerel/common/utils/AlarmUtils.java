/*
 * Schedules a one-shot broadcast of a given intent after a delay counted on the elapsed-since-boot
 * clock.
 */
package com.dalmerel.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 定时广播
 */
public class AlarmUtils {

    /**
     * delayMillis后发送广播intent(开机时间计时)
     */
    public static void setELapsedAlarm(Context context, int requestCode, long delayMillis, Intent intent) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for this requestCode and swaps in
        // the new extras, so arming again replaces the earlier alarm rather than adding one.
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // WAKEUP wakes a sleeping device, and the trigger time ignores wall-clock changes.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pi);
    }
}
