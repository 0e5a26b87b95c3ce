/*
 * Resolves message-type settings from props/ConfigMessage.props. The file's "MessageType" section
 * maps type ids to JSON strings, and fastjson turns them into ConfigMessage_MessageType beans.
 * Lookups fall back to copies stored in ObjectDao under "m_" keys, which saveConfigToDatabase
 * writes on a background pool. The map loads once in the static initializer and reloads when it is
 * empty or lacks the section.
 */
package com.midenix.pelrorel.config;

import com.alibaba.fastjson.JSONObject;
import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.config.model.ConfigMessage_MessageType;
import com.midenix.pelrorel.dao.ObjectDao;
import com.midenix.pelrorel.util.ChatUtils;

import java.util.HashMap;
import java.util.Map;

public final class ConfigMessageUtil {
    private static final String TAG = "ConfigMessageUtil";
    /**
     * Holds the parsed file as section name, then key, then value. It is null when no input stream
     * could be opened.
     */
    private static Map<String, Map<String, Object>> baseMap;

    static {
        init();
    }

    public static void init() {
        baseMap = PropsParserUtils.parse(SettingUtils.read("props/ConfigMessage.props"));
    }

    public static void reload() {
        init();
    }

    /**
     * Tries the parsed props first, then the database copy, then logs and reports. Every failing
     * path ends with an empty new bean rather than null.
     */
    public static ConfigMessage_MessageType MessageType(String typeId) {
        try {
            if(!StringUtils.isEmpty(typeId)){
                checkData();
                // An id missing from the section gives a null jsonStr. Whenever toJavaBean yields
                // null, the stored copy is queried instead.
                String jsonStr = (String) baseMap.get("MessageType").get(typeId);
                ConfigMessage_MessageType bean = toJavaBean(jsonStr);
                if (bean != null) {
                    return bean;
                } else {
                    // 从本地数据库再加载一次
                    ConfigMessage_MessageType query = ObjectDao.query(UIUtils.getContext(), getKey(typeId), ConfigMessage_MessageType.class);
                    if (query != null){
                        return query;
                    }else{
                        // 缺少 msg id 应该有上报
                        ChatUtils.logWithReport(TAG, typeId + " 未加载到配置");
                    }
                }
            }else{
                ChatUtils.log(TAG, "\n\n解析配置时发生异常 传入ID为空 " + typeId);
            }
        } catch (Exception e) {
            // 这里查一遍本地缓存 从数据库中读取配置
            ConfigMessage_MessageType query = ObjectDao.query(UIUtils.getContext(), getKey(typeId), ConfigMessage_MessageType.class);
            // Any exception lands here, for example a NullPointerException when the map or section
            // is missing. The stored copy is tried before the error is reported.
            LogUtil.i(TAG, " 从 ObjectDao 解析配置 " + query);
            if (query != null){
                return query;
            }else{
                String msg = "解析配置时发生异常 typeid:" + typeId + " err:" + e.getMessage();
                ChatUtils.logWithReport(TAG, msg);
                e.printStackTrace();
            }
        }
        return new ConfigMessage_MessageType();
    }

    /**
     * json 转 javebean
     * @param json
     */
    private static ConfigMessage_MessageType toJavaBean(String json){
        return JSONObject.parseObject(json, ConfigMessage_MessageType.class);
    }

    /**
     * 校验数据是否正常
     */
    private static void checkData() {
        // Re-reads the file when the map is empty or has no "MessageType" section, so a failed
        // load is retried on the next lookup.
        if (CollectionUtils.isEmpty(baseMap) || baseMap.get("MessageType") == null) {
            init();
        }
    }

    public static void saveConfigToDatabase() {
        // 保存到sqlite 使用子线程
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Converts every entry of the section and saves the whole map in one bulkSave
                    // under "config_m", with keys built by getKey. A missing section only prints
                    // the exception.
                    Map<String, Object> stringStringMap = baseMap.get("MessageType");
                    Map<String, Object> javaBean = new HashMap<>();
                    for (Map.Entry<String, Object> entry : stringStringMap.entrySet()) {
                        ConfigMessage_MessageType demo = toJavaBean((String) entry.getValue());
                        javaBean.put(getKey(entry.getKey()), demo);
                    }
                    ObjectDao.bulkSave(UIUtils.getContext(), javaBean, "config_m");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /***
     * 判断数据库 是否有此条配置配置
     *
     * @param typeId
     * @return
     */
    public static boolean hasMessageType(String typeId) {
        // Checks only the database copy, not the parsed props.
        Object object = ObjectDao.query(UIUtils.getContext(), getKey(typeId), ConfigMessage_MessageType.class);
        return object != null;
    }

    /**
     * For example, type id "10001" is stored under "m_10001".
     */
    private static String getKey(String id) {
        return "m_" + id;
    }

}
