/*
 * Resolves the folder where pictures are stored, once per process. It uses the app's external
 * pictures folder, or a pictures folder under internal files when that is unavailable, and creates
 * the folder when it is missing. getInstance returns null until init has run. LocalFile is a plain
 * holder pairing a picture's file path with the uri it came from.
 */
package com.midenix.pelrorel.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Knows the app's folder for pictures taken or cropped on the device.
 */
public class LocalImageHelper {

    private static LocalImageHelper instance;
    private final String cameraImgPath;

    private LocalImageHelper(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // internal fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cameraImgPath = dir.getAbsolutePath();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // Only the first init builds the instance. Later calls keep the path chosen then.
            instance = new LocalImageHelper(context.getApplicationContext());
        }
    }

    public static LocalImageHelper getInstance() {
        return instance;
    }

    public String getCameraImgPath() {
        return cameraImgPath;
    }

    /**
     * A picture on the device: its file path and the uri it was picked from.
     */
    public static class LocalFile {
        private String originalUri;
        private String realPath;

        public String getOriginalUri() {
            return originalUri;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public String getRealPath() {
            return realPath;
        }

        public void setRealPath(String realPath) {
            this.realPath = realPath;
        }
    }
}
