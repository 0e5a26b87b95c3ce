package com.midenix.pelrorel.function.soundrecorder;

/**
 * The screen behind the record and playback holders.
 */
public interface IRecord {

    void onStartRecord();

    void onRecordComplete();

    void onRecordShortVoice();

    void onStartPlay();

    void onPlayComplete();

    void onUpdate(String time);

    void onReRecord();

    void onSave();
}
