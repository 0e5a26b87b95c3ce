package com.pelrorel.voice1v1call.video.senseme;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies model files from the assets to the app's files folder, where the SDK reads them.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static String getFilePath(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }

    /**
     * Returns true when the file is already there or was copied now, false when the asset is
     * missing or the copy failed (a partial copy is removed).
     */
    public static boolean copyFileIfNeed(Context context, String fileName) {
        File target = new File(context.getFilesDir(), fileName);
        if (target.exists() && target.length() > 0) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + fileName + " failed: " + e);
            target.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
