/*
 * Writes to logcat, with info and debug gated by the DEBUG flag while errors always print, and can
 * append exception stack traces to one file per day in the cache log folder.
 */
package com.dalmerel.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志，DEBUG为false时只输出error
 */
public class LogUtil {

    /**
     * Public and mutable, so setDEBUG and direct assignment have the same effect.
     */
    public static boolean DEBUG = false;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e("LogUtil", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * 把异常堆栈追加到缓存目录下的 log/日期.log 文件
     */
    public static void write(String tag, Throwable tr) {
        e(tag, tr == null ? null : tr.getMessage(), tr);
        try {
            File dir = FileUtil.getDiskCacheDir(UIUtils.getContext(), "log");
            // Locale.US keeps the digits ASCII whatever the device locale; the file is opened in
            // append mode, so one day's entries collect in one file.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, day + ".log"), true));
            try {
                writer.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + tag);
                if (tr != null) {
                    tr.printStackTrace(writer);
                }
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            Log.e("LogUtil", "write log failed", e);
        }
    }
}
