/*
 * Parses props/ConfigNotify.props once at class load and again on reload. notifyType turns entries
 * of the "notifyType" section into ConfigNotify_notifyType beans.
 */
package com.midenix.pelrorel.config;

import com.midenix.pelrorel.config.model.ConfigNotify_notifyType;
import com.midenix.pelrorel.util.LogUtil;

import java.util.Map;

public final class ConfigNotifyUtil {

    /**
     * 解析后的配置数据
     */
    private static Map<String, Map<String, Object>> baseMap;

    static {
        init();
    }

    public static void init() {
        //文件名称为:   "props/-----" + 表名 + ".props"
        baseMap = PropsParserUtils.parse(SettingUtils.read("props/ConfigNotify.props"));
        LogUtil.e("配置文件basmap："+baseMap.toString());
    }

    public static void reload() {
        baseMap.clear();
        init();
    }

    /**
     * 此方法用来回去对应配置文件的实体类  方法名和key保持一直
     * @param typeId
     * @return 对应配置文件的实体类
     */
    public static ConfigNotify_notifyType notifyType(String typeId) {
        try {
            // An unknown id gives a null jsonStr, which toJavaBean skips, so an unfilled bean
            // comes back. A missing section throws and is also answered with a new empty bean, so
            // the result is never null.
            String jsonStr = (String) baseMap.get("notifyType").get(typeId);
            return (ConfigNotify_notifyType) PropsParserUtils.toJavaBean(new ConfigNotify_notifyType(), jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            return new ConfigNotify_notifyType();
        }
    }

}
