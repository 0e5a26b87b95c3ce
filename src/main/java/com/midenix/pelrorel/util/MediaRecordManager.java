/*
 * Records microphone audio to an AMR file named by timestamp. While recording, a Handler reports a
 * volume level every 300 ms and the elapsed whole seconds every second to a registered
 * RecordVolumeListener. startRecord must come before stopRecord. stopRecord releases the recorder,
 * cancels both polling loops, and hands the file path to the listener only when the recording
 * lasted at least two whole seconds. The loops keep re-posting whether or not a listener is set.
 */
package com.midenix.pelrorel.util;

import android.media.MediaRecorder;
import android.os.Handler;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;

/**
 * 录制语音管理
 */
public class MediaRecordManager {
    private static final String TAG = "MediaRecordManager";
    private static final int MAX_LENGTH = 10000;//限定录音最大时长
    private MediaRecorder mRecorder;
    private Handler mHandler;
    private long startTime;
    private long endTime;
    private String PATH = FileUtil.getRecordVoiceDir();
    private String audioPath;

    public MediaRecordManager() {
        // new Handler() binds to the constructing thread's Looper, so the manager must be built on
        // a thread that has one, and the timers run on that thread.
        if (mHandler == null)
            mHandler = new Handler();
    }

    /**
     * 开始录制
     */
    public void startRecord() {
        // A recorder left over from an earlier call is reused; stopRecord sets it back to null, so
        // each completed recording normally gets a fresh one.
        if (mRecorder == null) mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);        // 设置麦克风
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            // Each recording gets a new file named by the current time in milliseconds under the
            // record directory.
            audioPath = getPath();
            mRecorder.setOutputFile(audioPath);
            mRecorder.prepare();
            mRecorder.start();
            startTime = System.currentTimeMillis();

            updateVolume();
            updateTime();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException leaves mRecorder in place, while any other failure
            // releases it so the next startRecord builds a new one.
            e.printStackTrace();
            LogUtil.e(TAG, "call startRecord()=>> " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "call startRecord()=>> " + e.getMessage());
            mRecorder.release();
            mRecorder = null;
        }
    }

    private String getPath() {
        return PATH + System.currentTimeMillis() + ".amr";
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        if (mRecorder != null) {
            endTime = System.currentTimeMillis();
            mRecorder.release();
            mRecorder = null;

            // Integer division truncates: 1999 ms becomes 1 second, which publishTime then
            // rejects.
            long time = (endTime - startTime) / 1000;
            LogUtil.i(TAG, "the audio time == " + time);
            publishTime(time);
            // Removing both runnables ends the volume and time loops started in startRecord.
            mHandler.removeCallbacks(updateVolumeTimer);
            mHandler.removeCallbacks(updateTimeTimer);
        }
    }

    private void publishTime(final long time) {
        // A recording of 1 whole second or less only shows a toast; the listener is never told
        // about it.
        if (time <= 1) {
            DialogUtils.showCustomToast(MyApplication.getInstance().getString(R.string.shijtd));
            return;
        }
        if (mVolumeListener != null) {
            mVolumeListener.onRecordCallback(time, audioPath);
        }
    }

    private int BASE = 600;
    private int SPACE = 300;// 间隔取样时间

    public int getRadio() {
        int radio = 0;
        if (mRecorder != null) {
            // Example: a max amplitude of 6000 gives ratio 10 and a volume of 20*log10(10) = 20,
            // while amplitudes below 1200 give ratio 0 or 1 and a volume of 0.
            int ratio = mRecorder.getMaxAmplitude() / BASE;
            if (ratio > 1)//防止.log10(1)=0
            {
                radio = (int) (20 * Math.log10(ratio));
            }
            LogUtil.i(TAG, "the volume === " + radio);
        }
        return radio;
    }

    private Runnable updateVolumeTimer = new Runnable() {

        @Override
        public void run() {
            updateVolume();

        }
    };

    private void updateVolume() {
        if (mVolumeListener != null) {
            mVolumeListener.onListenVolume(getRadio());
        }
        // Re-posts itself every SPACE ms until stopRecord removes it.
        mHandler.postDelayed(updateVolumeTimer, SPACE);
    }

    private Runnable updateTimeTimer = new Runnable() {

        @Override
        public void run() {
            updateTime();

        }
    };

    private void updateTime() {
        if (mVolumeListener != null) {
            // Seconds since startRecord, truncated, so 2500 ms reports 2.
            int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            mVolumeListener.onListenTime(seconds);
        }
        // Re-posts itself every second until stopRecord removes it.
        mHandler.postDelayed(updateTimeTimer, 1000);
    }


    private RecordVolumeListener mVolumeListener;

    public void setRecorderListener(RecordVolumeListener volumeListener) {
        this.mVolumeListener = volumeListener;
    }

    public interface RecordVolumeListener {

        void onListenVolume(int volume);

        void onListenTime(int time);

        void onRecordCallback(long time, String audioPath);
    }
}
