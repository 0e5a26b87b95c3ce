/*
 * Process-wide stopwatch held in a lazily created singleton. markStart and markEnd each record the
 * wall clock only on their first call. consumeElapsed returns end minus start once, and -1 on
 * every later call.
 */
package com.ishumei.O000O0000OOoO;

public final class TimeTracker {
    private long startTime;
    private long endTime;
    private volatile boolean consumed = false;

    public static TimeTracker getInstance() {
        return Holder.INSTANCE;
    }

    private TimeTracker() {
    }

    public final void markStart() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public final void markEnd() {
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
    }

    public final long consumeElapsed() {
        if (consumed) {
            return -1;
        }
        consumed = true;
        return endTime - startTime;
    }

    static final class Holder {
        private static final TimeTracker INSTANCE = new TimeTracker();
    }
}
