/*
 * Reads INI-like props files, from app assets or any stream, into a two-level map. A "[section]"
 * header names each section, and the lines under it are split into key=value pairs. toJavaBean
 * fills a bean by calling each declared setter with the JSON field named after it. JSON arrays are
 * turned into String or Integer arrays.
 */
package com.midenix.pelrorel.config;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.dalmerel.common.utils.UIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析并实例化实体类
 */
public class PropsParserUtils {

    /**
     * Opens the named file from the app's assets. It returns null when the file can't be opened,
     * and parse then returns null as well.
     */
    public static InputStream getFileInput(String name) {
        try {
            // 初始化
            Resources resources = UIUtils.getResources();
            AssetManager assetManager = resources.getAssets();
            // 读取key-value键值对
            InputStream inputStream = assetManager.open(name);
            return inputStream;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析配置文件    json -》 map
     *
     * @param inputStream
     * @return
     */
    public static Map<String, Map<String, Object>> parse(InputStream inputStream) {
        // A null stream gives a null map, not an empty one.
        if (inputStream == null) return null;
        Map<String, Map<String, Object>> baseMap = new HashMap<String, Map<String, Object>>();
        String key = null;
        try {
            // 初始化
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            StringBuffer value = new StringBuffer();
            boolean isKey = false;
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // 如果为空 或包含字符 跳过
                if (line.length() == 0 || line.trim().equals("") || line.trim().startsWith("#")) {
                    continue;
                }
                line = line.trim();
                // A header line closes the current section: its collected text is parsed and
                // stored, and the check below starts the new section. Lines before the first
                // header are dropped, because isKey is still false.
                if (isKey) {
                    if (!line.matches("\\[.*\\]")) {
                        value.append(line).append("\n");
                    } else {
                        baseMap.put(key, parseLine(value.toString()));
                        isKey = false;
                    }
                }
                if (line.matches("\\[.*\\]")) {
                    // For example, "[MessageType]" gives the section key "MessageType".
                    key = line.substring(1, line.length() - 1).trim();
                    isKey = true;
                    value.setLength(0);
                }
            }
            // Flushes the last section at end of input. With no header at all, this stores an
            // empty map under a null key.
            baseMap.put(key, parseLine(value.toString()));
            // 释放资源
            inputStreamReader.close();
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baseMap;
    }

    /**
     * 解析 key=value 行
     * @param text
     * @return
     */
    private static Map<String, Object> parseLine(String text) {
        // Scans one character at a time. '=' ends the name, and '\n' or '\t' ends the value. Each
        // collected line ends in "\n", so "a=1" yields a→"1". A value must hold no '=' or tab,
        // since either one splits it.
        Map<String, Object> map = new HashMap<String, Object>();
        String name = null;
        StringBuilder value = new StringBuilder();
        final int length = text.length();
        for (int i = 0; i < length; ) {
            //逐个字符查看是否等于 = \t \n
            char ch = text.charAt(i++);
            switch (ch) {
                case '=':
                    name = value.toString();
                    value.setLength(0);
                    break;
                case '\n':
                case '\t':
                    String v = value.toString();
                    // A line without '=' is stored under a null name, and each later such line
                    // overwrites it.
                    map.put(name, v);
                    name = null;
                    value.setLength(0);
                    break;
                default: {
                    //计入value数据
                    value.append(ch);
                }
            }
        }
        return map;
    }

    /**
     * json字符串转为javabean
     * @param bean
     * @param context
     * @return
     */
    public static Object toJavaBean(Object bean, String context) {
        // Uses only the bean's declared methods, so inherited setters are never called.
        try {
            if (context != null && context.length() != 0) {
                //装载复杂数据
                JSONObject jsonObj = new JSONObject(context);
                // 反射获得class
                Method[] methods = bean.getClass().getDeclaredMethods();
                for (Method method : methods) {
                    // 遍历方法
                    if (method.getName().startsWith("set")) {
                        //获得 setXxxxx 方法名称
                        String n1 = method.getName();
                        n1 = n1.substring(n1.indexOf("set") + 3);
                        // For example, "setTalkUserAnswer" becomes "talkUserAnswer", the JSON
                        // field read for that setter.
                        n1 = n1.toLowerCase().charAt(0) + n1.substring(1);
                        try{
                            //执行 setXxxxx 方法  将值和数据传入
                            method.invoke(bean, getJsonObj(jsonObj.get(n1)));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return bean;
    }

    public static Object getJsonObj(Object obj) {
        if (obj instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) obj;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.opt(i));
            }
            // 输入类型不同 采用不同数组
            if (jsonArray.opt(0) instanceof String) {
                return list.toArray(new String[list.size()]);
            }
            return list.toArray(new Integer[list.size()]);
        } else if (obj instanceof String) {
            // Strings are trimmed. Numbers, booleans and nested objects are returned unchanged.
            return obj.toString().trim();
        }
        return obj;
    }

}
