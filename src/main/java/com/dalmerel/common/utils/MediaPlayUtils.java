/*
 * Plays one audio source at a time from a local path, an http(s) URL or a raw resource, and
 * reports state changes, errors and progress to a single listener. Remote URLs are fetched on the
 * long pool into a voice cache file named by the URL's MD5, and the result is posted to the main
 * thread before playing. A generation counter, bumped by stopPlay and error, drops download
 * results that arrive after playback was stopped or replaced. While playing, a self-rescheduling
 * task reports progress every 200 ms.
 */
package com.dalmerel.common.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dalmerel.download.DownloadManager;

import java.io.File;

/**
 * 音频播放：网络地址先下载到缓存再播放，状态与进度在主线程回调
 */
public class MediaPlayUtils {
    private static final String TAG = "MediaPlayUtils";
    private static final int PROGRESS_INTERVAL = 200;

    public enum State {
        IDLE_STATE,
        PLAYING_STATE,
        PLAYING_PAUSED_STATE,
        DOWNLOAD_ERROR,
        PLAY_ERROR
    }

    public interface OnStateChangedListener {
        void onStateChanged(State state);

        void onPlayingProgress(int current, int duration, float percent);

        void onError(State state);
    }

    private MediaPlayer mPlayer;
    private String mPath;
    private State mState = State.IDLE_STATE;
    private OnStateChangedListener mListener;
    /** 每次开始/停止播放加1，丢弃过期的下载结果 */
    private int mGeneration;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself only while playing, so pausing or stopping ends the loop.
            if (mPlayer != null && mState == State.PLAYING_STATE) {
                int duration = mPlayer.getDuration();
                int current = mPlayer.getCurrentPosition();
                if (mListener != null) {
                    // Positions are whole seconds and percent is a 0–1 fraction: at 1500 of 6000
                    // ms it reports (1, 6, 0.25), and a duration of 0 or less gives 0.
                    mListener.onPlayingProgress(current / 1000, duration / 1000, duration > 0 ? (float) current / duration : 0f);
                }
                UIUtils.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public boolean isPlaying() {
        return mState == State.PLAYING_STATE;
    }

    public void startPlay(String path) {
        startPlay(path, mListener);
    }

    /**
     * 播放path(本地路径或http地址)；同一path暂停中则继续播放
     */
    public void startPlay(String path, OnStateChangedListener listener) {
        mListener = listener;
        // Resuming needs the same path, a live player and the paused state; anything else,
        // including a path whose download is still running, restarts from scratch.
        if (path != null && path.equals(mPath) && mPlayer != null && mState == State.PLAYING_PAUSED_STATE) {
            mPlayer.start();
            setState(State.PLAYING_STATE);
            return;
        }
        // Stopping first also clears mPath and bumps mGeneration, so the value captured below
        // belongs to this request alone.
        stopPlay();
        if (StringUtils.isEmpty(path)) {
            error(State.PLAY_ERROR);
            return;
        }
        mPath = path;
        final int generation = mGeneration;
        // During the download mPlayer stays null and mState stays idle, so isPlaying is false and
        // pausePlay does nothing until play runs.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            final String url = path;
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    File dir = FileUtil.getDiskCacheDir(UIUtils.getContext(), "voice");
                    File cache = new File(dir, MD5Utils.generate(url));
                    // A cached file is reused as is; otherwise downloadSync returns null on
                    // failure, which becomes DOWNLOAD_ERROR.
                    final File file = cache.isFile() ? cache : DownloadManager.downloadSync(url, cache.getPath());
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the result if stopPlay, error or another startPlay ran since
                            // this request.
                            if (generation != mGeneration) {
                                return;
                            }
                            if (file == null) {
                                error(State.DOWNLOAD_ERROR);
                            } else {
                                play(file.getPath());
                            }
                        }
                    });
                }
            });
        } else {
            play(path);
        }
    }

    /**
     * 播放raw资源
     */
    public void startPlay(int rawResId, boolean looping) {
        stopPlay();
        mPlayer = MediaPlayer.create(UIUtils.getContext(), rawResId);
        if (mPlayer == null) {
            error(State.PLAY_ERROR);
            return;
        }
        mPlayer.setLooping(looping);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
            }
        });
        mPlayer.start();
        setState(State.PLAYING_STATE);
    }

    private void play(String path) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    error(State.PLAY_ERROR);
                    // Returning true marks the error handled, so the completion listener is not
                    // also called.
                    return true;
                }
            });
            // prepare runs synchronously, so setup failures land in the catch below.
            mPlayer.prepare();
            mPlayer.start();
            setState(State.PLAYING_STATE);
        } catch (Exception e) {
            LogUtil.e(TAG, "play " + path + " failed", e);
            error(State.PLAY_ERROR);
        }
    }

    public void pausePlay() {
        if (mPlayer != null && mState == State.PLAYING_STATE) {
            mPlayer.pause();
            setState(State.PLAYING_PAUSED_STATE);
        }
    }

    public void stopPlay() {
        mGeneration++;
        UIUtils.getHandler().removeCallbacks(mProgressTask);
        // An IDLE callback is sent only if something was active; a call while idle, or during a
        // download, notifies nobody.
        boolean wasActive = mPlayer != null || mState != State.IDLE_STATE;
        release();
        if (wasActive) {
            setState(State.IDLE_STATE);
        }
    }

    private void release() {
        if (mPlayer != null) {
            try {
                // stop can throw in some player states; the catch lets release still run.
                mPlayer.stop();
            } catch (Exception e) {
                LogUtil.e(TAG, "stop failed", e);
            }
            mPlayer.release();
            mPlayer = null;
        }
        mPath = null;
    }

    private void error(State state) {
        mGeneration++;
        UIUtils.getHandler().removeCallbacks(mProgressTask);
        release();
        // State is set directly, so the listener gets onError without an extra onStateChanged.
        mState = State.IDLE_STATE;
        if (mListener != null) {
            mListener.onError(state);
        }
    }

    private void setState(State state) {
        mState = state;
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
        if (state == State.PLAYING_STATE) {
            // Removing first keeps a single progress loop even when PLAYING is set again on
            // resume.
            UIUtils.getHandler().removeCallbacks(mProgressTask);
            UIUtils.post(mProgressTask);
        }
    }
}
