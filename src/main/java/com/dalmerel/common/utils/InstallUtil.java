/*
 * Launches the system package installer for an apk file from an Activity, choosing a content URI
 * or a file URI by SDK level.
 */
package com.dalmerel.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装apk
 */
public class InstallUtil {

    /**
     * 打开系统安装界面；7.0以上经由 包名.fileprovider 提供uri
     */
    public static void apkInstaller(File apk, Activity activity) {
        // A missing file, a directory or a null activity returns without doing anything.
        if (apk == null || !apk.isFile() || activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 a file URI passed to another app is rejected, so a FileProvider URI
            // is used; the manifest must declare a provider with authority package name plus
            // ".fileprovider".
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
