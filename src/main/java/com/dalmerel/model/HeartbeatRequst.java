/*
 * Abstract timed callback: subclasses implement onHeartBack, and the constructor turns a period in
 * seconds into milliseconds, while lastTriggerAt starts at zero for outside code to update.
 */
package com.dalmerel.model;

public abstract class HeartbeatRequst {
    public String  tag;               //事件内容
    public long    intervalMillis;    //间隔时间
    public long    lastTriggerAt;     //上次触发时间

    private HeartbeatRequst() {
    }

    public HeartbeatRequst(long intervalSeconds, String tag) {
        // Zero becomes one second, so 0 gives 1000 and 5 gives 5000; negative values pass through
        // scaled.
        this.intervalMillis = (intervalSeconds == 0 ? 1 : intervalSeconds) * 1000;
        this.tag = tag;
    }

    public abstract void onHeartBack(String tag);

    @Override
    public String toString() {
        return "HeartbeatRequst{" +
                "tag='" + tag + '\'' +
                ", intervalMillis=" + intervalMillis +
                ", lastTriggerAt=" + lastTriggerAt +
                '}';
    }
}
