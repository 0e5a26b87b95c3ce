/*
 * Process-wide static analytics settings: a debug switch, the app name, two upload URLs, and the
 * count of started activities. Only the count's accessors take a lock. The string fields are plain
 * statics whose setters and getters do not synchronise.
 */
package com.yy.analytics.common;

/**
 * 统计的全局配置与状态
 */
public class UmsConstants {

    /**
     * When true, extra logging is turned on, such as PostEventController's message after a failed
     * upload.
     */
    public static boolean UMS_DEBUG = false;

    /** 已start未stop的UmsActivity个数，为0时app在后台 */
    private static int runBackgoundFlag = 0;
    private static String umsAppName = "";
    private static String umsUploadUrl = "";
    private static String umsUploadUrlNew = "";

    /**
     * Both count accessors lock the class, so a read on any thread sees the last completed write.
     */
    public static synchronized int getRunBackgoundFlag() {
        return runBackgoundFlag;
    }

    public static synchronized void setRunBackgoundFlag(int flag) {
        runBackgoundFlag = flag;
    }

    public static String getUmsAppName() {
        return umsAppName;
    }

    public static void setUmsAppName(String appName) {
        umsAppName = appName;
    }

    public static String getUmsUploadUrl() {
        return umsUploadUrl;
    }

    public static void setUmsUploadUrl(String uploadUrl) {
        umsUploadUrl = uploadUrl;
    }

    public static String getUmsUploadUrlNew() {
        return umsUploadUrlNew;
    }

    public static void setUmsUploadUrlNew(String uploadUrlNew) {
        umsUploadUrlNew = uploadUrlNew;
    }
}
