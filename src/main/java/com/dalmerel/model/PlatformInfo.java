/*
 * Holds the client description sent with each request body: a fixed platform code of 2, the
 * caller's version, channel, terminal number and release date, and device and locale details read
 * when getPlatformInfo runs. Fields are set only inside that factory and exposed through getters,
 * so each instance is a snapshot taken at creation. A later locale change needs a new instance.
 */
package com.dalmerel.model;

import android.content.Context;
import android.os.Build;

import com.dalmerel.net.LanguageUtil;

/**
 * 每个请求body里附带的端信息
 */
public class PlatformInfo {

    /** 2: android */
    private int platform = 2;
    /** 渠道(包名) */
    private String product;
    private String version;
    /** 终端号 */
    private int fid;
    /** 发布时间 */
    private String release;
    private String phoneType;
    private String systemVersion;
    private String language;
    private String country;

    /**
     * 用给定的版本、渠道、终端号、发布时间与当前设备和语言生成端信息
     */
    public static PlatformInfo getPlatformInfo(Context context, String version, String channel, int terminal,
                                               String releaseDate) {
        PlatformInfo info = new PlatformInfo();
        info.product = channel;
        info.version = version;
        info.fid = terminal;
        info.release = releaseDate;
        // Joins brand and model with an underscore, e.g. brand "B" and model "M1" give "B_M1".
        info.phoneType = Build.BRAND + "_" + Build.MODEL;
        info.systemVersion = Build.VERSION.RELEASE;
        info.language = LanguageUtil.getLanguageCode();
        info.country = LanguageUtil.getCountryCode();
        return info;
    }

    public int getPlatform() {
        return platform;
    }

    public String getProduct() {
        return product;
    }

    public String getVersion() {
        return version;
    }

    public int getFid() {
        return fid;
    }

    public String getRelease() {
        return release;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }
}
