package com.midenix.pelrorel.util;

import com.umeng.analytics.MobclickAgent;

import com.midenix.pelrorel.application.MyApplication;

/**
 * Sends an exception text to the crash report service.
 */
public class CrashReportProxy {

    public static void postException(String tag, String msg) {
        try {
            MobclickAgent.reportError(MyApplication.getInstance(), tag + ": " + msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
