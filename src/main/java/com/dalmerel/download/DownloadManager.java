/*
 * Downloads a URL over HttpURLConnection into a temporary file beside the target and renames it
 * into place only after the body is fully read, so a failed download leaves no file at the target
 * path.
 */
package com.dalmerel.download;

import com.dalmerel.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";

    /**
     * 同步下载url到path；先写临时文件，完整下载后才改名为path
     *
     * @return 下载好的文件，失败(http错误、网络异常、写入失败)为null，且不留下文件
     */
    public static File downloadSync(String url, String path) {
        if (url == null || path == null) {
            return null;
        }
        File target = new File(path);
        // For path voice/abc the temp file is voice/abc.tmp; after a successful rename it no
        // longer exists, so the final delete does nothing.
        File tmp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Gives up after 15 s trying to connect or 30 s without data.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status outside 200–299 fails, and the finally block still disconnects.
            if (code < 200 || code >= 300) {
                LogUtil.e(TAG, "download " + url + " http status " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            // An existing target is deleted first, since renameTo may fail onto an existing file.
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot rename to " + target);
            }
            return target;
        } catch (Exception e) {
            LogUtil.e(TAG, "download " + url + " failed", e);
            return null;
        } finally {
            // Removes any partial temp file on every failure path.
            tmp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
