/*
 * File helpers for the app: reading asset text, saving bitmaps as JPEG, finding and creating cache
 * directories, deleting recursively and detecting video file names. getDiskCacheDir chooses a
 * directory under external storage when it is mounted and the app's internal cache otherwise. It
 * creates the named subdirectory there. The voice and picture directory getters build on it and
 * append a trailing slash.
 */
package com.midenix.pelrorel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dalmerel.common.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.util.EncodingUtils;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 从assets 文件夹中读取文件内容
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return String
     */
    public static String getFromAssets(Context context, String fileName, boolean isGBK) {
        String result = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            // The whole asset goes into one buffer whose size comes from available().
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);

            // isGBK selects the charset used to decode the bytes; otherwise UTF-8 is used.
            if (isGBK)
                result = EncodingUtils.getString(buffer, "GBK");
            else
                result = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.i(TAG, ">> no such file = " + fileName);
        } catch (Exception e) {
            LogUtil.i(TAG, e.getMessage());
        }
        // On any failure result keeps its initial empty string, so callers get "" rather than
        // null.
        return result;

    }

    public static boolean saveImage(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Always writes JPEG at quality 80, whatever extension the path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
            return false;
        } finally {
            // On success the stream is already closed; closing it again here is wrapped so any
            // exception is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * 根据context获取对于app的缓存目录
     *
     * @param context
     * @param uniqueName 二级目录
     * @return
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (checkSDCard()) {
            cachePath = getExternalCacheDir(context).getPath();
        } else {
            cachePath = getAppCacheDir(context);
        }
        // For example, uniqueName "voice" gives ".../tcsp/voice" when external storage is mounted.
        // mkdirs also creates missing parents, and its result is not checked.
        File file = new File(cachePath + "/" + uniqueName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 判断SDCard是否可用
     *
     * @return true:可用 ，false:不可用
     */
    public static boolean checkSDCard() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 删除指定文件或者文件夹
     *
     * @param file
     * @return
     */
    public static boolean delete(File file) {
        // Directories are emptied depth first before they are removed. The returned value only
        // reflects the top-level delete, and a path that does not exist returns false.
        if (file.isFile()) {
            return file.delete();
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // 删除空文件夹
            if (childFiles == null || childFiles.length == 0) {
                return file.delete();
            }
            // 递归删除文件夹下的子文件
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            return file.delete();
        }
        return false;
    }

    /**
     * 获取外部缓存目录
     *
     * @param context
     * @return
     */
    public static File getExternalCacheDir(Context context) {
        // For a package "a.b" this gives "<external root>/Android/data/a.b/tcsp/".
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/tcsp/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * 获取app默认缓存位置
     *
     * @param context
     * @return
     */
    public static String getAppCacheDir(Context context) {
        return context.getCacheDir().getPath();
    }

    public static String getVoiceDir() {
        // The File's path is turned into a string with "/" appended so callers can append a file
        // name directly.
        return FileUtil.getDiskCacheDir(UIUtils.getContext(), "voice") + "/";
    }

    public static String getPicDir() {
        return FileUtil.getDiskCacheDir(UIUtils.getContext(), "JuePei_Pic") + "/";
    }

    public static String getRecordVoiceDir() {
        return FileUtil.getDiskCacheDir(UIUtils.getContext(), "JuePei_Voice") + "/";
    }

    /**
     * 检查文件是否为视频
     */
    public static boolean checkIsVideo(String file) {
        boolean isVideo = false;
        // Case-sensitive, so "clip.MP4" does not match. Only the last dot counts, so "a.mp4.txt"
        // gives ".txt". A name with no dot returns false.
        String[] audio_refix = {".3gp", ".mp4", ".webm", ".mkv"};
        // The extension, dot included, is matched against each entry of the list. For example, "a.mp4"
        // gives ".mp4", which is found.
        int dot = file.lastIndexOf(".");
        if (dot >= 0 && Arrays.asList(audio_refix).contains(file.substring(dot, file.length()))) {
            isVideo = true;
        }
        return isVideo;
    }
}
