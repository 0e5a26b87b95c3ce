/*
 * Background service that fetches plugin download details and downloads the plugin through
 * PluginDownloadManager, relaying progress to PluginDownInstallDialog as ACTION_DOWN local
 * broadcasts. Each start command triggers the fetch, and the downloading flag keeps a second start
 * from requesting another download while one is in progress. A finished download, or any path that
 * calls stopSelf, ends the service, and onDestroy then broadcasts ACTION_INSTALL so the dialog
 * closes. The static downloadVideo methods separately keep a strategy video cached as video.mp4
 * and remember its source URL in preferences.
 */
package com.midenix.pelrorel.one.replugin;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.dalmerel.common.utils.FileUtil;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.replugin.download.PluginDownloadInfo;
import com.midenix.pelrorel.one.replugin.download.PluginDownloadManager;
import com.midenix.pelrorel.one.replugin.video.OneVideoStrategyResponse;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StringUtil;

import java.io.File;

public class PluginService extends Service implements NetWorkCallBack {
    private static final String TAG = PluginService.class.getSimpleName();
    /**
     * Set when a plugin download starts and cleared by terminal download states, so repeated
     * onStartCommand calls do not start a parallel download.
     */
    private boolean downloading;
    private boolean videoLoading;
    private final String pkgName = "com.pelrorel.voicecall";

    public PluginService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "plugin service onStartCommand");
        getPluginInfo();
        // START_STICKY asks the system to restart the service after it is killed, which runs the
        // fetch again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onStart(String url) {
        return false;
    }

    @Override
    public boolean onSuccess(String url, Object o) {
        // Only a "system/getPluginInfo.dx" response with status 1 and a non-empty pluginInfo
        // string that parses as PluginInfoData leaves the service running. Every other branch,
        // including a parse exception, calls stopSelf.
        if(url.equals("system/getPluginInfo.dx")){
            if (o instanceof GetPluginInfoResponse) {
                GetPluginInfoResponse response = (GetPluginInfoResponse) o;
                if (response != null && response.getStatus() == 1) {
                    String strInfo = response.pluginInfo;
                    if(!StringUtil.isEmpty(strInfo)){
                        PluginInfoData pluginInfoData = null;
                        try{
                            pluginInfoData = JSON.parseObject(strInfo,PluginInfoData.class);
                        }catch(Exception e){
                            e.printStackTrace();
                            stopSelf();
                        }
                    }else{//不更新
                         stopSelf();
                    }
                } else {
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        }else{
            stopSelf();
        }
        return false;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        // Any request failure stops the service, which in turn closes the dialog through
        // onDestroy.
        stopSelf();
        return false;
    }

    @Override
    public boolean onLoading(String url, long current, long count, boolean isUploading) {
        return false;
    }

    private void getPluginInfo() {
        downAndInstallPlugin();
    }

    private void downAndInstallPlugin() {
        // isNeedUpdate returns true on every call, so only the downloading flag decides whether a
        // request goes out.
        if(isNeedUpdate()){
            if(downloading){
                return;
            }
            NetworkDataApi.getInstance().getPlugin(new NetWorkCallBackImpl(){
                @Override
                public boolean onSuccess(String url, Object o) {
                    if(o instanceof PluginResponse) {
                        PluginResponse pluginResponse = (PluginResponse) o;
                        if (pluginResponse != null
                                && !StringUtils.isEmpty(pluginResponse.url)) {
                            // The download starts only when the response carries a non-empty url;
                            // otherwise nothing is requested and the service keeps running.
                            downloadPlugin(pluginResponse.url);
                        }
                    }
                    return super.onSuccess(url, o);
                }

                @Override
                public boolean onFailure(String url, HttpException e) {
                    return super.onFailure(url, e);
                }
            });
        }

    }

    public static void downloadVideo() {
        NetworkDataApi.getInstance().getStrategyVideo(new NetWorkCallBackImpl(){

            @Override
            public boolean onSuccess(String url, Object o) {
                if (o instanceof OneVideoStrategyResponse){
                    OneVideoStrategyResponse oneVideoStrategyResponse = (OneVideoStrategyResponse)o;
                    // URL of the last completed video download, compared with the server's value
                    // to decide whether to fetch again.
                    String videoPath = SharePreferenceUtil.getString("video_strategy_path", "");
                    String localPath = FileUtil.getCacheDir(UIUtils.getContext()).getPath()
                            + "/" + "video.mp4";
                    // Example: stored "v1", server "v1" and the file exists, so nothing happens;
                    // with server "v2", video.mp4 is deleted and v2 is downloaded.
                    File localFile = new File(localPath);
                    // keep the cached video if it is still the current one
                    if(StringUtils.isEmpty(oneVideoStrategyResponse.strategyVideo)
                            || (videoPath.equals(oneVideoStrategyResponse.strategyVideo)
                            && localFile.exists())){

                    }else {
                        // The old file is removed before the new download targets the same path.
                        if(localFile.exists())
                            localFile.delete();
                        downloadVideo(oneVideoStrategyResponse.strategyVideo);
                    }
                }
                return super.onSuccess(url, o);
            }
        });
    }

    public static void downloadVideo(String downloadUrl) {
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setConnectTimeout(30000)
                .setReadTimeout(30000)
                .build();
        // PRDownloader is initialized on every call with the same config, so this download does
        // not depend on an earlier initialization elsewhere.
        PRDownloader.initialize(UIUtils.getContext(), config);
        final String apkName = "video.mp4";
        final String dirPath = FileUtil.getCacheDir(UIUtils.getContext()).getPath();

        PRDownloader.download(downloadUrl, dirPath, apkName)
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The URL is saved only on completion, so an interrupted download leaves
                        // the old URL stored, and the next check sees a mismatch and downloads
                        // again.
                        SharePreferenceUtil.saveString("video_strategy_path", downloadUrl);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "Plugin service ondestroy()");
        // Sent on every destruction, whatever stopped the service, so an open
        // PluginDownInstallDialog finishes regardless of how the download ended.
        Intent intent = new Intent(PluginDownInstallDialog.ACTION_INSTALL);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void downloadPlugin(String downloadUrl){
        // The flag is set before the request is handed to the manager, so an onStartCommand
        // arriving meanwhile returns early.
        downloading = true;
        PluginDownloadManager pluginDownloadManager = PluginDownloadManager.getInstance();
        pluginDownloadManager.downloadReplugin(downloadUrl);
        // The observer is registered after the download is requested and removes itself on states
        // 3, 4 and 5; state 2 events are only forwarded.
        pluginDownloadManager.registerObserver(new PluginDownloadManager.DownloadObserver() {
            @Override
            public void onDownloadStateChanged(PluginDownloadInfo info) {
                switch (info.getDownloadState()) {
                    case 3:
                        // States 3 and 5 clear the flag without stopping the service, so a later
                        // start command can retry.
                        downloading = false;
                        pluginDownloadManager.unRegisterObserver(this);
                        break;
                    case 5:
                        downloading = false;
                        pluginDownloadManager.unRegisterObserver(this);
                        break;
                    case 4://下载完成
                        String path = info.getPath();
                        // State 4 leaves clearing the flag to installPlugin, which also stops the
                        // service.
                        installPlugin(path);
                        pluginDownloadManager.unRegisterObserver(this);
                        break;
                }
            }

            @Override
            public void onDownloadProgressed(PluginDownloadInfo info) {
                switch (info.getDownloadState()) {
                    case 3:
                        downloading = false;
                        pluginDownloadManager.unRegisterObserver(this);
                        break;
                    case 5:
                        downloading = false;
                        pluginDownloadManager.unRegisterObserver(this);
                        break;
                    case 4://下载完成
                        String path = info.getPath();
                        installPlugin(path);
                        pluginDownloadManager.unRegisterObserver(this);
                        break;
                    case 2://下载中
                        // Sizes go out as long extras under "totalsize" and "currentsize", the
                        // keys PluginDownInstallDialog reads.
                        Intent intent = new Intent(PluginDownInstallDialog.ACTION_DOWN);
                        intent.putExtra("totalsize", info.getTotalSize());
                        intent.putExtra("currentsize", info.getCurrentSize());
                        LocalBroadcastManager.getInstance(PluginService.this).sendBroadcast(intent);
                        break;
                }
            }
        });
    }

    private void installPlugin(String apkPath) {
        // With an empty path it returns before clearing downloading or stopping. The flag then
        // stays set, and later start commands skip the download.
        if (StringUtil.isEmpty(apkPath)) {
            LogUtil.i(TAG, "local apk path is null");
            return;
        }

        downloading = false;
        // stopSelf leads to onDestroy, whose ACTION_INSTALL broadcast closes the progress dialog.
        stopSelf();
    }

    private void deleteLocalApk(String apkPath) {
        // Deletes only when a non-empty path names an existing file; the result of delete is
        // ignored.
        if (!StringUtil.isEmpty(apkPath)) {
            File file = new File(apkPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name across the running-service list, using Integer.MAX_VALUE as the
        // limit so no entry is cut off.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PluginService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isNeedUpdate() {
        return true;

    }
}
