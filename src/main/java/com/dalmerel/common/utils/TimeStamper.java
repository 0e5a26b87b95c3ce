/*
 * Times named intervals in milliseconds: star stores a start in a shared map, elapse reads it, and
 * elapseKickoff reads and removes it.
 */
package com.dalmerel.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeStamper {

    private static Map<String, Long> startTimes       = new ConcurrentHashMap<>();

    public static void star(String key) {
        startTimes.put(key, System.currentTimeMillis());
    }

    public static long elapse(String key) {
        Long startTime = startTimes.get(key);
        if(startTime == null) {
            // Without a start, this returns raw epoch milliseconds, not a duration.
            return System.currentTimeMillis();
        } else {
            return System.currentTimeMillis() - startTime;
        }
    }

    public static long elapseKickoff(String key) {
        // An unknown key unboxes null here and throws NullPointerException.
        long startTime = startTimes.remove(key);
        return System.currentTimeMillis() - startTime;
    }
}
