/*
 * Collects wall-clock millisecond timestamps in call order, creating the list on the first
 * addTimestamp call.
 */
package com.ishumei.O000O0000OOoO;

import java.util.ArrayList;
import java.util.List;

public class TimestampRecorder {
    private List<Long> timestamps;

    /**
     * Add currentTimeMillis to timestamps
     */
    public final void addTimestamp() {
        long now = System.currentTimeMillis();
        if (timestamps == null) {
            timestamps = new ArrayList<>();
        }
        timestamps.add(new Long(now));
    }
}
