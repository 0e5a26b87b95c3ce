/*
 * Resolves the app's files and cache directories, preferring external cache when storage is
 * mounted, and creates each directory if absent before returning it.
 */
package com.dalmerel.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用目录
 */
public class FileUtil {

    /**
     * 应用私有文件目录
     */
    public static File getAppDir(Context context) {
        return mkdirs(context.getFilesDir());
    }

    /**
     * 应用缓存目录，外部存储可用时优先
     */
    public static File getCacheDir(Context context) {
        File dir = null;
        // External cache is used only when storage is mounted and getExternalCacheDir returns
        // non-null; otherwise the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return mkdirs(dir);
    }

    /**
     * 外部缓存目录，不可用时为内部缓存目录
     */
    public static File getExternalCacheDir(Context context) {
        // Unlike getCacheDir, no mount check is made here, and only a null result falls back.
        File dir = context.getExternalCacheDir();
        return mkdirs(dir == null ? context.getCacheDir() : dir);
    }

    /**
     * 缓存目录下的二级目录
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // For uniqueName "log" this yields a log subfolder inside getCacheDir's result.
        return mkdirs(new File(getCacheDir(context), uniqueName));
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
