/*
 * Touch events drive two flags. mRecording keeps a press from starting twice and a release from
 * stopping when nothing started. mCancel is set by a move above the top edge or a cancelled
 * gesture, and is read when MediaRecordManager calls back with the finished file. Without the
 * record permission, a press asks the host activity for it and records nothing, so the user
 * presses again after granting. Without setActivity no prompt appears; without a listener,
 * finished recordings go nowhere.
 */
package com.midenix.pelrorel.view.custome;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.MediaRecordManager;

/**
 * Hold-to-talk button of the chat input: pressing starts a voice recording, releasing stops it
 * and hands the file to the listener. Releasing above the button drops the recording.
 */
public class ChatRecordButton extends Button implements MediaRecordManager.RecordVolumeListener {

    private static final int REQUEST_RECORD_AUDIO = 0x52;

    private OneBaseActivity mActivity;
    private RecordEventListener mListener;
    private MediaRecordManager mRecordManager;
    private boolean mRecording;
    private boolean mCancel;

    public ChatRecordButton(Context context) {
        super(context);
    }

    public ChatRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(OneBaseActivity activity) {
        mActivity = activity;
    }

    public void setRecordEventListener(RecordEventListener listener) {
        mListener = listener;
    }

    private boolean hasRecordPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (mActivity != null) {
            // Recording and external storage write are requested in one prompt. The result returns
            // to the activity, not to this view.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_RECORD_AUDIO);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled button gets the default handling and starts nothing.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (hasRecordPermission()) {
                    startRecord();
                }
                // Returning true claims the gesture, so the later MOVE and UP events reach this
                // view even when no recording started.
                return true;
            // Each move recomputes the flag, so sliding back onto the button before lifting keeps
            // the recording. The y value is relative to the view's top and negative above it.
            case MotionEvent.ACTION_MOVE:
                // Moving the finger above the button marks the recording for dropping.
                mCancel = event.getY() < 0;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A gesture the system cancels always drops the recording.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mCancel = true;
                }
                // Does nothing when no recording started, e.g. after a press without permission.
                stopRecord();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        if (mRecording) {
            return;
        }
        mRecording = true;
        // Clears a cancel flag left over from an earlier gesture.
        mCancel = false;
        if (mRecordManager == null) {
            // Created on the first recording and reused after that. This view receives its volume,
            // time and result callbacks.
            mRecordManager = new MediaRecordManager();
            mRecordManager.setRecorderListener(this);
        }
        if (mListener != null) {
            mListener.onStartRecord();
        }
        mRecordManager.startRecord();
    }

    private void stopRecord() {
        if (!mRecording) {
            return;
        }
        // The flag is cleared before stopping, so a new press can start again. The file arrives
        // through onRecordCallback.
        mRecording = false;
        mRecordManager.stopRecord();
    }

    /**
     * Volume and elapsed time updates are ignored.
     */
    @Override
    public void onListenVolume(int volume) {
    }

    @Override
    public void onListenTime(int time) {
    }

    @Override
    public void onRecordCallback(long time, String audioPath) {
        // A dropped recording resets the flag and is not reported to the listener.
        if (mCancel) {
            mCancel = false;
            return;
        }
        if (mListener != null) {
            // time is cast from long to int and passed as secs without any unit conversion.
            mListener.onFinishedRecord(audioPath, (int) time);
        }
    }

    public interface RecordEventListener {
        void onFinishedRecord(String audioPath, int secs);

        void onStartRecord();
    }
}
