package com.yy.analytics.objects;

import java.util.List;

/**
 * web页的按钮事件
 */
public class WebEvent {
    /** 事件类型 */
    public String target;
    /** 附加信息 */
    public List<String> infos;
}
