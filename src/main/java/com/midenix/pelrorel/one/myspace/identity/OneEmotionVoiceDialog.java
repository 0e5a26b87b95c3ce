/*
 * Runs a press-and-hold voice recording dialog on the shared Recorder singleton. Pressing the
 * operation button starts recording once the storage and microphone permissions are granted, and
 * releasing it stops recording. A take shorter than MIN_LIMIT_TIME is dropped and the dialog
 * resets. A longer take turns the same button into a play/stop toggle and shows the restart and
 * save buttons. The flags check, isPlay, reset and hasRecord are shared by the touch handler, the
 * chronometer tick and the Recorder state callback, and together decide what each press or release
 * does. Saving reads the sample length and file from Recorder, dismisses the dialog and passes
 * both to the listener set through setListener.
 */
package com.midenix.pelrorel.one.myspace.identity;

import android.Manifest;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorel.voice1v1call.ChronometerALB;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.function.soundrecorder.Recorder;
import com.midenix.pelrorel.util.StringUtil;

public class OneEmotionVoiceDialog extends DialogFragment implements View.OnClickListener {
    private ImageView close, anim, operation;
    private TextView save, restart, rule;
    private ChronometerALB chronometer;
    /**
     * check is true only while releasing the finger may end a recording; hasRecord marks a kept
     * take, which turns later presses into playback toggles; reset tells the next Recorder
     * end-state callback to skip drawing the play icon.
     */
    private boolean check, isPlay, reset, hasRecord;
    private AnimationDrawable animationDrawable;

    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 1;
    private static final int PERMISSION_REQ_ID_WRITE = 2;
    /**
     * Minimum kept length in milliseconds, compared with ellapse in checkRecordTime: a 2500 ms
     * take is discarded, a 3100 ms take is kept.
     */
    private static final long MIN_LIMIT_TIME = 3100;
    /**
     * start is the wall-clock time recording began; ellapse is the measured take length in
     * milliseconds, and it is also what the label shows after playback ends.
     */
    private long start, ellapse;
    private OnVoiceSaveListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style; onViewCreated makes the window background transparent and onStart
        // removes the dim.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_emotion_voice_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        close = (ImageView) view.findViewById(R.id.emotion_voice_close);
        close.setOnClickListener(this);
        chronometer = (ChronometerALB) view.findViewById(R.id.emotion_voice_time);
        operation = (ImageView) view.findViewById(R.id.emotion_voice_operation);
        rule = (TextView) view.findViewById(R.id.emotion_voice_rule);
        // Returning true consumes the down event, so the matching up or cancel also reaches this
        // listener.
        operation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        actionDown();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A release stops recording only if the press started one: check is false
                        // after a refused permission or after the tick listener stopped the take
                        // itself. Once hasRecord is set, a release does nothing because the press
                        // already toggled playback.
                        if (check) {
                            if (!hasRecord) {
                                stopRecord();
                            }
                        }
                        break;
                }

                return true;
            }
        });
        anim = (ImageView) view.findViewById(R.id.emotion_voice_anim);
        restart = (TextView) view.findViewById(R.id.emotion_voice_restart);
        restart.setOnClickListener(this);
        save = (TextView) view.findViewById(R.id.emotion_voice_save);
        save.setOnClickListener(this);

        chronometer.setVisibility(View.INVISIBLE);
        anim.setVisibility(View.INVISIBLE);
        restart.setVisibility(View.INVISIBLE);
        save.setVisibility(View.INVISIBLE);

        // Recorder is a singleton, so onDestroyView clears this listener to keep callbacks away
        // from this dialog's views.
        Recorder.getInstance().setOnStateChangedListener(new Recorder.OnStateChangedListener() { //play listener
            @Override
            public void onStateChanged(int state) {
                // States 0 and 3 both end playback here: the animation and chronometer stop and
                // the label shows the take length, e.g. ellapse 12345 ms gives 00:00:12.
                if (state == 0 || state == 3) {
                    stopRecordAnim();

                    isPlay = false;
                    // After reRecord, the next such callback only clears reset instead of drawing
                    // the play icon over the fresh record button.
                    if (!reset) {
                        showPlayOrStopBtn(true);
                    } else {
                        reset = false;
                    }
                    chronometer.stop();
                    chronometer.setFormat("00:00:" + String.format("%02d", ellapse / 1000));
                }
            }

            @Override
            public void onError(int error) {

            }
        });
    }

    /**
     * With a kept take a press toggles playback. Otherwise each missing permission is requested
     * and the press ends without recording, so the user must press again once it is granted.
     * Storage is checked before the microphone.
     */
    private void actionDown() {
        if (hasRecord) {
            check = true;
            if (isPlay) {
                stopPlay();
            } else {
                startPlay();
            }
        } else {
            if (!checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE)) {
                check = false;
                return;
            }
            if (!checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)) {
                check = false;
                return;
            }
            check = true;
            benginRecord();
        }
    }

    private void benginRecord() {
        setRecordUI();
        setStartChronometer();
        Recorder.getInstance().startRecording();
    }

    /**
     * setStopChronometer measures the take and decides whether to keep it before Recorder is told
     * to stop.
     */
    private void stopRecord() {
        setStopRecordUI();
        setStopChronometer();
        Recorder.getInstance().stopRecording();
    }

    private void setRecordUI() {
        operation.setBackgroundResource(R.drawable.one_mine_intro_recording);
        rule.setText(R.string.songkt);
        startRecordAnim();
    }

    private void setStopRecordUI() {
        operation.setBackgroundResource(R.drawable.one_mine_intro_record);
        stopRecordAnim();
    }

    private void setStartChronometer() {
        chronometer.setVisibility(View.VISIBLE);
        start = System.currentTimeMillis();
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setFormat("00:%s");
        chronometer.start();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Recording stops by itself after 30 seconds
                long ellapse = System.currentTimeMillis() - start;
                // Whole seconds are compared, so recording stops on the first tick at or after 31
                // s. check is cleared so the later finger release does not call stopRecord a
                // second time. Ticks during playback are ignored.
                if (!isPlay && ellapse / 1000 > 30) {
                    UIUtils.showToast(getString(R.string.luyc));
                    check = false;
                    stopRecord();
                }
            }
        });
    }

    private void setStopChronometer() {
        chronometer.stop();
        // The length is wall-clock time since start, not the Recorder's own sample length.
        ellapse = System.currentTimeMillis() - start;
        checkRecordTime();
    }

    private void checkRecordTime() {
        // A too-short take resets everything through reRecord, while a kept one shows the play
        // icon; both branches then match the restart and save buttons to hasRecord.
        if (ellapse < MIN_LIMIT_TIME) {
            UIUtils.showToast(getString(R.string.shijt));
            ellapse = 0;
            hasRecord = false;
            reRecord();
        } else {
            hasRecord = true;
            showPlayOrStopBtn(hasRecord);
        }
        showRecordAndSaveBtn(hasRecord);
    }

    private void startRecordAnim() {
        anim.setVisibility(View.VISIBLE);
        // The frame animation is the anim view's background and is looked up once, then cached.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) anim.getBackground();
        }
        animationDrawable.start();
    }

    private void stopRecordAnim() {
        anim.setVisibility(View.INVISIBLE);
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Rewinds to the first frame so the next start begins there.
            animationDrawable.selectDrawable(0);
        }
    }

    private void showRecordAndSaveBtn(boolean show) {
        // Hidden with GONE here, while onViewCreated starts them as INVISIBLE.
        restart.setVisibility(show ? View.VISIBLE : View.GONE);
        save.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The parameter shadows the field: true shows the play drawable, false the pause drawable. The
     * rule text is hidden either way.
     */
    private void showPlayOrStopBtn(boolean isPlay) {
        rule.setVisibility(View.INVISIBLE);
        operation.setBackgroundResource(isPlay ? R.drawable.one_mine_intro_re_play_z : R.drawable.one_mine_intro_re_pause_z);
    }

    private void startPlay() {
        isPlay = true;
        // The chronometer restarts from zero for playback; the tick listener ignores ticks while
        // isPlay is true, so playback is never cut at 30 s.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setFormat("00:%s");
        chronometer.start();
        showPlayOrStopBtn(false);
        Recorder.getInstance().startPlayback(0);
    }

    private void stopPlay() {
        showPlayOrStopBtn(true);
        Recorder.getInstance().stopPlayback();
        isPlay = false;
        stopRecordAnim();
    }

    private void save() {
        // A zero length or empty path leaves nothing to hand over, so a toast is shown and the
        // dialog stays open.
        int time = Recorder.getInstance().sampleLength();
        String filePath = Recorder.getInstance().sampleFile().getAbsolutePath();
        if (time == 0 || StringUtil.isEmpty(filePath)) {
            UIUtils.showToast(getString(R.string.luyy));
            return;
        }
        // The dialog is dismissed before the listener runs.
        dismiss();
        if (listener != null)
            listener.onSave(filePath, time);
    }

    /**
     * Clears all take state and the timer values, sets reset for the end-state callback, restores
     * the record prompt and icon, and finally resets Recorder.
     */
    private void reRecord() {
        hasRecord = false;
        isPlay = false;
        start = 0;
        ellapse = 0;
        reset = true;
        chronometer.setVisibility(View.INVISIBLE);
        showRecordAndSaveBtn(hasRecord);
        rule.setVisibility(View.VISIBLE);
        rule.setText(R.string.anzshz);
        operation.setBackgroundResource(R.drawable.one_mine_intro_record);

        Recorder.getInstance().reset();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Zero dim leaves the screen behind the dialog undarkened.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emotion_voice_close:
                dismiss();
                break;
            case R.id.emotion_voice_restart:
                reRecord();
                break;
            case R.id.emotion_voice_save:
                save();
                break;
        }
    }

    public boolean checkSelfPermission(String permission, int requestCode) {
        // When the permission is missing it is requested and false is returned at once; the
        // outcome of the request is not awaited here.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    public void destroy() {
        super.onDestroy();
        Recorder.getInstance().stop();
    }

    @Override
    public void onDestroyView() {
        // Stops any recording or playback and detaches the state listener before the views go
        // away.
        Recorder.getInstance().stop();
        Recorder.getInstance().setOnStateChangedListener(null);
        super.onDestroyView();
    }

    public void setListener(OnVoiceSaveListener listener) {
        this.listener = listener;
    }

    public interface OnVoiceSaveListener {
        /**
         * url is the absolute path of Recorder's sample file and time is Recorder.sampleLength().
         */
        void onSave(String url, int time);
    }
}
