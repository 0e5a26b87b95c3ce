/*
 * Formats a count of seconds as mm:ss, adding a leading hh: only when the hour part is nonzero.
 */
package com.pelrorel.voice1v1call;

public class TimeUtil {

    public static String formatHour(long s) {
        // Hours wrap at 24 and each part is zero-padded to two digits. Example: 3725 gives 1, 2
        // and 5, so 01:02:05; 90000 (25 hours) gives 01:00:00; 59 gives 00:59.
        int hour = (int) (s / 3600) % 24;
        int minute = (int) (s / 60) % 60;
        int second = (int) (s % 60);
        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                builder.append("0" + hour);
            } else {
                builder.append(hour + "");
            }
            builder.append(":");
        }

        if (minute < 10) {
            builder.append("0" + minute);
        } else {
            builder.append(minute + "");
        }
        builder.append(":");
        if (second < 10) {
            builder.append("0" + second);
        } else {
            builder.append(second + "");
        }
        return builder.toString();
    }

}
