/*
 * Lazily resolves the WeChat app id by package name. Each getter calls init when its cached static
 * value is empty, and init assigns APP_ID for one known package; any other package leaves it
 * unchanged.
 */
package com.midenix.pelrorel.util;

/**
 * 微信相关配置
 *
 */
public class WXUtil {
    static String APP_ID;
    static String APP_SECRET;

    public static String getAppid(String packName) {
        if (StringUtil.isEmpty(APP_ID)) {
            init(packName);
        }

        return APP_ID;
    }

    public static String getAppSecret(String packName) {
        if (StringUtil.isEmpty(APP_SECRET)) {
            init(packName);
        }

        return APP_SECRET;
    }

    static String PARTNER_ID;

    private static String init(String packName) {
        // A switch on a null String throws NullPointerException.
        switch (packName) {
            case "com.pelrorel.dxsp":
                APP_ID = "YOUR_WX_APP_ID";
                break;
        }

        return APP_ID;
    }


}
