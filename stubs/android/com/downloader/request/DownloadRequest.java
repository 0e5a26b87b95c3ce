// Stand-in for the PRDownloader library (com.downloader.request.DownloadRequest): one download,
// run on a background thread; progress, completion and errors reach the listeners on the main
// thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs one download on a shared pool of daemon threads. The body goes to a .temp file beside the
 * target, which is renamed over the target on success, and progress is posted to the main thread
 * at most every 200 ms. Unlike the library, it has no pause or resume and no start, pause or
 * cancel listener. Starting the same id again, or cancelling it, sets a flag that ends the copy
 * loop, deletes the partial temp file and keeps any later callback from running.
 */
public class DownloadRequest {
    private static final long PROGRESS_INTERVAL_MS = 200;
    private static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "PRDownloader");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    /** The same URL into the same file gets the same id. */
    private final int downloadId;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private volatile boolean cancelled;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
        downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Starts the download, replacing a running one with the same id, and returns its id. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        cancel(downloadId);
        RUNNING.put(downloadId, this);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
        return downloadId;
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = RUNNING.remove(downloadId);
        if (request != null) {
            request.cancelled = true;
        }
    }

    private void execute() {
        PRDownloaderConfig config = PRDownloader.getConfig();
        File dir = new File(dirPath);
        File file = new File(dir, fileName);
        File temp = new File(dir, fileName + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code >= 400) {
                finishWithError(new Error(true, "HTTP " + code));
                return;
            }
            long total = connection.getContentLengthLong();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long current = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, len);
                    current += len;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postProgress(current, total);
                    }
                }
            }
            if (cancelled) {
                temp.delete();
                return;
            }
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            postProgress(current, total < 0 ? current : total);
            finish();
        } catch (IOException e) {
            temp.delete();
            finishWithError(new Error(false, String.valueOf(e.getMessage())));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final long current, final long total) {
        final OnProgressListener listener = onProgressListener;
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onProgress(new Progress(current, total));
                }
            }
        });
    }

    private void finish() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && RUNNING.remove(downloadId, DownloadRequest.this)
                        && onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            }
        });
    }

    private void finishWithError(final Error error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && RUNNING.remove(downloadId, DownloadRequest.this)
                        && onDownloadListener != null) {
                    onDownloadListener.onError(error);
                }
            }
        });
    }
}
