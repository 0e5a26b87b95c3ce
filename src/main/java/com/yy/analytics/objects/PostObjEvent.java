/*
 * Holds one event's values as final fields. PostEventController copies each value into its JSON
 * under the same name. The constructor stores infos and kvData exactly as passed, with no copy
 * made.
 */
package com.yy.analytics.objects;

import java.util.List;
import java.util.Map;

/**
 * 一条待上报的事件
 */
public class PostObjEvent {
    /** 事件大类：a 操作，v 页面，e 异常 */
    public final String jsType;
    public final String eventType;
    public final List<String> infos;
    public final Map<String, String> kvData;
    public final int isPay;
    /** 事件时间 */
    public final String time;
    /** 上一事件时间 */
    public final String ptime;

    public PostObjEvent(String jsType, String eventType, List<String> infos, Map<String, String> kvData, int isPay,
                        String time, String ptime) {
        this.jsType = jsType;
        this.eventType = eventType;
        this.infos = infos;
        this.kvData = kvData;
        this.isPay = isPay;
        this.time = time;
        this.ptime = ptime;
    }
}
