/*
 * A lazily created singleton holds the observer list and the most recently started download.
 * downloadReplugin fetches a url with PRDownloader into the app's cache directory as plugin.apk.
 * The state moves from WAITING to DOWNLOADING on each progress tick, then to DOWNLOADED or ERROR.
 * Observers hear of every state change and every tick. They are called from a copy of the list, so
 * they may register or unregister inside a callback.
 */
package com.midenix.pelrorel.one.replugin.download;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.dalmerel.common.utils.FileUtil;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件下载：下载插件 APK 到缓存目录，并把状态和进度通知给观察者（主线程）
 */
public class PluginDownloadManager {
    private static final String TAG = "PluginDownloadManager";

    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DOWNLOADED = 4;
    public static final int STATE_ERROR = 5;

    private static final String PLUGIN_FILE_NAME = "plugin.apk";

    /**
     * Created on first use. getInstance is synchronized, so concurrent first calls still make only
     * one instance.
     */
    private static PluginDownloadManager sInstance;

    private final List<DownloadObserver> mObservers = new ArrayList<>();
    /**
     * Replaced by each new download, and used only to suppress a repeat start of the same url.
     */
    private PluginDownloadInfo mInfo;

    private PluginDownloadManager() {
    }

    public static synchronized PluginDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new PluginDownloadManager();
        }
        return sInstance;
    }

    public void registerObserver(DownloadObserver observer) {
        synchronized (mObservers) {
            // Registering the same observer twice keeps a single entry, so it is notified once.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unRegisterObserver(DownloadObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * A download of the same url that is still waiting or running is not started again.
     */
    public void downloadReplugin(String url) {
        // The same url while WAITING or DOWNLOADING returns. After DOWNLOADED or ERROR, the same
        // url starts a new download. A different url always starts one and replaces mInfo.
        if (mInfo != null && url.equals(mInfo.getUrl())
                && (mInfo.getDownloadState() == STATE_WAITING || mInfo.getDownloadState() == STATE_DOWNLOADING)) {
            return;
        }
        final String dirPath = FileUtil.getCacheDir(UIUtils.getContext()).getPath();
        final PluginDownloadInfo info = new PluginDownloadInfo();
        info.setUrl(url);
        // The file name is fixed, so every download writes to the same path.
        info.setPath(dirPath + "/" + PLUGIN_FILE_NAME);
        info.setDownloadState(STATE_WAITING);
        mInfo = info;
        // Observers get WAITING before any bytes arrive.
        notifyStateChanged(info);

        PRDownloader.download(url, dirPath, PLUGIN_FILE_NAME)
                .build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Every tick sets DOWNLOADING, so the first tick moves the state on from
                        // WAITING.
                        info.setDownloadState(STATE_DOWNLOADING);
                        info.setTotalSize(progress.totalBytes);
                        info.setCurrentSize(progress.currentBytes);
                        notifyProgressed(info);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The callbacks update the captured info, not mInfo, so a superseded
                        // download still updates only its own record.
                        info.setDownloadState(STATE_DOWNLOADED);
                        notifyStateChanged(info);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        LogUtil.i(TAG, "plugin download failed: " + error);
                        info.setDownloadState(STATE_ERROR);
                        notifyStateChanged(info);
                    }
                });
    }

    private List<DownloadObserver> observers() {
        synchronized (mObservers) {
            // The copy is made under the lock, so the notify loops iterate without holding it and
            // cannot hit a concurrent modification.
            return new ArrayList<>(mObservers);
        }
    }

    private void notifyStateChanged(PluginDownloadInfo info) {
        for (DownloadObserver observer : observers()) {
            observer.onDownloadStateChanged(info);
        }
    }

    private void notifyProgressed(PluginDownloadInfo info) {
        for (DownloadObserver observer : observers()) {
            observer.onDownloadProgressed(info);
        }
    }

    public interface DownloadObserver {

        void onDownloadStateChanged(PluginDownloadInfo info);

        void onDownloadProgressed(PluginDownloadInfo info);
    }
}
