/*
 * Checks microphone access by actually starting an AudioRecord with the public static recording
 * parameters. If recording starts, the recorder is stopped and released and the method returns
 * true. If it fails to start and isShowDialog is true, the recorder is released, a permission
 * dialog is shown and the method returns false.
 */
package com.midenix.pelrorel.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 判断是否有权限工具
 *
 */
public class PermissionUtil {
    //缓冲区字节大小
    public static int bufferSizeInBytes = 0;

    //录音资源
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    //采样率
    public static int sampleRateInHz = 44100;
    //指定音频量化位数 ,在AudioFormat.ENCODING_PCM_16BIT和AudioFormat.ENCODING_PCM_8BIT之间选择
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private static Context mContext;
    /**
     * With isShowDialog false the method returns true even when recording did not start, so only
     * the dialog path reports denial.
     */
    public static boolean isHasPermission(Context context,boolean isShowDialog) {

        mContext = context;
        bufferSizeInBytes = 0;
        // getMinBufferSize returns a negative error code when the device does not support this
        // rate, channel and format combination.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);

        // 开始录制音频
        try {
            // startRecording throws IllegalStateException if the recorder did not initialise. The
            // catch leaves the decision to the recording-state check below.
            audioRecord.startRecording();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

        // 根据开始录音判断是否有录音权限
        if (isShowDialog&&audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING){
            audioRecord.release();
            DialogUtils.showPermissionDialog(context);
            return false;
        }
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        // Releasing the recorder frees the microphone for later recorders.
        audioRecord.release();
        return true;
    }



}
