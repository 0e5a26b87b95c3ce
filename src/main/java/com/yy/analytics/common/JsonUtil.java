/*
 * Turns a JSON message from a web page into a WebEvent. The target must be present and non-empty.
 * A missing "infos" array becomes an empty list rather than null.
 */
package com.yy.analytics.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yy.analytics.objects.WebEvent;

import java.util.ArrayList;

/**
 * 统计的json解析
 */
public class JsonUtil {

    /**
     * 解析web页传来的事件 {"target":"事件类型","infos":["附加信息", ...]}
     *
     * @throws IllegalArgumentException 没有target时
     */
    public static WebEvent parseWebEvent(String msg) {
        JSONObject object = JSON.parseObject(msg);
        WebEvent event = new WebEvent();
        event.target = object.getString("target");
        if (event.target == null || event.target.length() == 0) {
            throw new IllegalArgumentException("no target in " + msg);
        }
        event.infos = new ArrayList<String>();
        JSONArray infos = object.getJSONArray("infos");
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                // Elements are copied one by one as strings, in array order.
                event.infos.add(infos.getString(i));
            }
        }
        return event;
    }
}
