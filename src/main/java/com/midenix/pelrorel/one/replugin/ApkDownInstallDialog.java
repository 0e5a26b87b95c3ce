/*
 * Downloads an APK from the URL passed in the "downloadUrl" extra into the external cache
 * directory and shows progress as a percentage on the dialog's bar. When the download finishes, it
 * hands the file to the system installer and closes. The download id is kept in
 * SharePreferenceUtil under "prDownloadId", so the next call can cancel a download left from an
 * earlier one before starting its own.
 */
package com.midenix.pelrorel.one.replugin;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.dalmerel.common.utils.FileUtil;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.SharePreferenceUtil;

import java.io.File;

public class ApkDownInstallDialog extends OneBaseActivity {

    private ProgressBar progressBar;
    /**
     * Id returned by PRDownloader for the running download; the completion listener stores it
     * again once the file is done.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_down_install_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        Intent intent = getIntent();
        // With no "downloadUrl" extra this is null, and downloadApk then fails at its substring
        // call.
        String downUrl = intent.getStringExtra("downloadUrl");
        downloadApk(downUrl);

    }

    public void downloadApk(String url) {

        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setConnectTimeout(30000)
                .setReadTimeout(30000)
                .build();
        PRDownloader.initialize(UIUtils.getContext(), config);
        // The file name is the part after the last slash, so "a/b/app.apk" gives "app.apk"; a URL
        // with no slash is used whole.
        final String apkName = url.substring(url.lastIndexOf("/") + 1);
        final String dirPath = FileUtil.getExternalCacheDir(UIUtils.getContext()).getPath();
        // cancel the previous download before starting a new one
        int downloadId = SharePreferenceUtil.getNum("prDownloadId");
        // Cancelling first stops an earlier download still writing to the same cache directory.
        // The id comes from the preferences because a previous activity instance's field is gone.
        PRDownloader.cancel(downloadId);

        id = PRDownloader.download(url, dirPath, apkName)
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        publishProgress(progress.totalBytes, progress.currentBytes);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        SharePreferenceUtil.saveNum("prDownloadId", id);
                        String apkPath = dirPath + "/" + apkName;
                        install(new File(apkPath));
                        // finish runs only after install has already started the installer from
                        // the top activity.
                        finish();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        UIUtils.showToast(getString(R.string.qingqs));
                        finish();
                    }
                });
        // Saved right after start so a later call can cancel this download even if it never
        // completes.
        SharePreferenceUtil.saveNum("prDownloadId", id);

    }

    public static void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            imageUri = FileProvider.getUriForFile(UIUtils.getContext(), "com.asiainno.uplive.callme.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(imageUri, "application/vnd.android.package-archive");
        }else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        MyApplication.getInstance().getTopActivityNew().startActivity(intent);
    }

    private void publishProgress(long total, long progress){
        progressBar.setMax(100);
        // Converts bytes to a percent of a max of 100, e.g. 500 of 2000 bytes gives 500*100/2000 =
        // 25. With a zero total the division yields Infinity or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        progressBar.setProgress((int) ((double) (progress * 100) / (double) total));
    }
}
