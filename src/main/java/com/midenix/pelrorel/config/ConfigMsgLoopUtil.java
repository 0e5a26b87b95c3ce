/*
 * Parses props/ConfigMsgLoop.props once at class load. Entries of its "setting" section become
 * ConfigMsgLoop_setting beans through the reflective setter filling in PropsParserUtils.
 */
package com.midenix.pelrorel.config;

import com.midenix.pelrorel.config.model.ConfigMsgLoop_setting;
import com.midenix.pelrorel.util.LogUtil;

import java.util.Map;

/**
 *  文件名称为 props/xxxxxx.props  配置文件名称 xxxxxx.props 工具类名 XxxxxxUtil.java
 */

public final class ConfigMsgLoopUtil {
    private static Map<String, Map<String, Object>> baseMap;
    static{
        init();
    }

    public static ConfigMsgLoop_setting setting(String awardCode){
        try{
            ConfigMsgLoop_setting tab = new ConfigMsgLoop_setting();
            String jsonStr = (String) baseMap.get("setting").get(awardCode);
            // Any exception, such as a missing "setting" section, returns null. An unknown
            // awardCode instead gives an unfilled bean, because toJavaBean skips null JSON.
            return (ConfigMsgLoop_setting) PropsParserUtils.toJavaBean(tab, jsonStr);
        }catch(Exception e){
            return null;
        }
    }

    public static void init(){
        //文件名称为:   "props/-----" + 表名 + ".props"
        baseMap = PropsParserUtils.parse(SettingUtils.read("props/ConfigMsgLoop.props"));
        LogUtil.e("配置文件basmap："+baseMap.toString());
    }

    public static void reload(){
        baseMap.clear();
        init();
    }
}
