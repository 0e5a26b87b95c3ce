/*
 * Chooses the stream for a settings file. If the name contains a known id and SettingDao holds a
 * record with an existing local file, that file is opened. Otherwise the name is opened from
 * assets.
 */
package com.midenix.pelrorel.config;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.config.data.SettingBean;
import com.midenix.pelrorel.config.data.SettingDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 *  配置文件读取工具类
 */

public class SettingUtils {
    private static final String TAG = "SettingUtils";
    private static final String[] mID =new String[]{
            "ConfigMessage",
            "ConfigNotify",
            "ConfigMsgLoop",
    };
    public static InputStream read(String settingId) {
        if (settingId == null) return null;
        SettingBean bean = null;
        // The first contained id wins. For example, "props/ConfigMessage.props" matches
        // "ConfigMessage".
        for (String val : mID) {
            if (settingId.contains(val)) {
                bean = SettingDao.find(UIUtils.getContext(), val);
                // 查询数据库
                break;
            }
        }
        // 读取对应数据
        if (bean != null && bean.getLocalPath() != null) {
            File file = new File(bean.getLocalPath());
            if (file.exists()) {
                try {
                    LogUtil.i(TAG,"从库中获取配置文件路径 " + file);
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when there is no record, no path or no file, or when opening the file failed.
        return PropsParserUtils.getFileInput(settingId);
    }
}
