/*
 * Keeps one shared instance that owns at most one MediaRecorder or MediaPlayer at a time, because
 * each start method first calls stop(), which releases whichever is live. State moves between
 * idle, recording and playing through setState, and setError reports failures without touching the
 * state. mSampleStart and mSampleLength link the two halves: recording fixes the length in whole
 * seconds, and playback back-dates the start so that progress() matches the seek point.
 */
package com.midenix.pelrorel.function.soundrecorder;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.midenix.pelrorel.application.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice sample at a time into the app's cache folder and plays it back. Listeners
 * hear every state change; times are in seconds.
 */
public class Recorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final int IDLE_STATE = 0;
    public static final int RECORDING_STATE = 1;
    public static final int PLAYING_STATE = 2;
    public static final int PLAYING_PAUSED_STATE = 3;

    public static final int NO_ERROR = 0;
    public static final int STORAGE_ACCESS_ERROR = 1;
    public static final int INTERNAL_ERROR = 2;

    private static final String SAMPLE_PREFIX = "recording";
    private static final String SAMPLE_SUFFIX = ".amr";

    public interface OnStateChangedListener {
        void onStateChanged(int state);

        void onError(int error);
    }

    /**
     * Created lazily under the class lock by getInstance, so every caller shares the same
     * recorder, file and listener.
     */
    private static Recorder instance;

    private int mState = IDLE_STATE;
    private OnStateChangedListener mOnStateChangedListener;
    /**
     * Elapsed-realtime milliseconds when recording began, or when playback would have begun had it
     * started from 0.
     */
    private long mSampleStart;
    /**
     * Whole seconds, truncated: a 3.9 s recording stores 3.
     */
    private int mSampleLength;
    private File mSampleFile;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;

    public static synchronized Recorder getInstance() {
        if (instance == null) {
            instance = new Recorder();
        }
        return instance;
    }

    /**
     * Only one listener is kept: setting a new one replaces the old, and null silences all
     * callbacks.
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    public int state() {
        return mState;
    }

    /**
     * Seconds recorded or played so far; 0 while idle.
     */
    public int progress() {
        if (mState == RECORDING_STATE || mState == PLAYING_STATE) {
            // Integer division drops the fraction: 4500 ms after mSampleStart reads as 4.
            return (int) ((SystemClock.elapsedRealtime() - mSampleStart) / 1000);
        }
        return 0;
    }

    /**
     * Seconds of the sample still to play.
     */
    public long playBackTimeless() {
        if (mState != PLAYING_STATE && mState != PLAYING_PAUSED_STATE) {
            return mSampleLength;
        }
        // Example: with mSampleLength 10 and the player at 3700 ms, the position is 3, so 7
        // seconds remain; max keeps the result from going below 0.
        int position = mPlayer == null ? 0 : mPlayer.getCurrentPosition() / 1000;
        return Math.max(mSampleLength - position, 0);
    }

    /**
     * Part of the sample played, from 0 to 1.
     */
    public float playProgress() {
        if (mPlayer != null && mSampleLength > 0) {
            // The min cap matters because mSampleLength is truncated: a 5.8 s sample stores 5, so
            // at 5500 ms the ratio 1.1 is clamped to 1.
            return Math.min(mPlayer.getCurrentPosition() / (mSampleLength * 1000f), 1f);
        }
        return 0f;
    }

    public int sampleLength() {
        return mSampleLength;
    }

    public File sampleFile() {
        return mSampleFile;
    }

    /**
     * Drops the sample and returns to idle.
     */
    public void reset() {
        stop();
        if (mSampleFile != null) {
            mSampleFile.delete();
        }
        mSampleFile = null;
        mSampleLength = 0;
        // Notifies even when already idle, because this call bypasses setState's same-state check.
        signalStateChanged(IDLE_STATE);
    }

    public void startRecording() {
        stop();
        try {
            File dir = MyApplication.getInstance().getCacheDir();
            // The temp file is created once and then reused, so each new recording overwrites the
            // last sample until reset deletes it.
            if (mSampleFile == null) {
                mSampleFile = File.createTempFile(SAMPLE_PREFIX, SAMPLE_SUFFIX, dir);
            }
        } catch (IOException e) {
            setError(STORAGE_ACCESS_ERROR);
            return;
        }
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare before start. A wrong order throws IllegalStateException, which the
            // catch below handles.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mSampleFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            setError(INTERNAL_ERROR);
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mSampleStart = SystemClock.elapsedRealtime();
        setState(RECORDING_STATE);
    }

    public void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        try {
            // stop() throws RuntimeException when too little audio was captured; the exception is
            // logged, and the recorder is still released.
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
        mSampleLength = (int) ((SystemClock.elapsedRealtime() - mSampleStart) / 1000);
        setState(IDLE_STATE);
    }

    /**
     * Plays the recorded sample from the given part (0 to 1) of it.
     */
    public void startPlayback(float percentage) {
        if (mSampleFile == null) {
            return;
        }
        play(mSampleFile.getAbsolutePath(), percentage);
    }

    /**
     * Plays another voice file or url from its start.
     */
    public void startPlay(String path) {
        play(path, 0f);
    }

    private void play(String path, float percentage) {
        stop();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.prepare();
            // Seeks to that fraction of the duration in milliseconds: 0.5 of an 8000 ms file seeks
            // to 4000.
            mPlayer.seekTo((int) (percentage * mPlayer.getDuration()));
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            setError(STORAGE_ACCESS_ERROR);
            mPlayer.release();
            mPlayer = null;
            return;
        }
        // Back-dates the start by the skipped part: percentage 0.5 with an 8 s sample moves it
        // 4000 ms earlier, so progress() reads 4 at once.
        mSampleStart = SystemClock.elapsedRealtime() - (long) (percentage * mSampleLength * 1000);
        setState(PLAYING_STATE);
    }

    public void stopPlayback() {
        if (mPlayer == null) {
            return;
        }
        try {
            // stop() throws IllegalStateException when the player is in a state that cannot stop;
            // it is logged, and release still runs.
            mPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mPlayer.release();
        mPlayer = null;
        setState(IDLE_STATE);
    }

    public void stop() {
        // Each call returns at once when its object is null, so stop() while idle does nothing and
        // fires no state change.
        stopRecording();
        stopPlayback();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        setError(STORAGE_ACCESS_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void setState(int state) {
        // Skips the callback when the state repeats, so stopping twice notifies only once.
        if (state == mState) {
            return;
        }
        signalStateChanged(state);
    }

    private void signalStateChanged(int state) {
        // The state is stored before the callback, so a listener that calls state() sees the new
        // value.
        mState = state;
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(state);
        }
    }

    private void setError(int error) {
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onError(error);
        }
    }
}
