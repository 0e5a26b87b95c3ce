/*
 * Press-and-hold voice recorder dialog: holding the operation button records through the shared
 * Recorder singleton, releasing it stops recording, and later presses toggle playback of the take.
 * A chronometer shows elapsed time. Recording stops by itself once the limit from the "time"
 * argument is passed, and takes shorter than MIN_LIMIT_TIME are thrown away. The flags hasRecord,
 * isPlay, check and reset coordinate the touch handler, the chronometer tick and the Recorder
 * state callback. Save hands the file path and sample length to OnVoiceSaveListener and dismisses;
 * the Recorder is stopped and its listener cleared when the view is destroyed.
 */
package com.midenix.pelrorel.one.wish;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.function.soundrecorder.Recorder;
import com.midenix.pelrorel.one.util.BaseDialogFragment;
import com.midenix.pelrorel.util.StringUtil;

/**
 * 许愿录音对话框
 *
 */

public class OneWishVoiceDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Shortest accepted take in milliseconds: a 2500 ms take is below 3100 and is discarded, while
     * a 3200 ms take is kept.
     */
    private static final long MIN_LIMIT_TIME = 3100;

    /**
     * Request codes for the two runtime permission requests; here they are only passed to
     * requestPermissions.
     */
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 0x1;
    private static final int PERMISSION_REQ_ID_WRITE = 0x2;
    private View close;
    private Chronometer chronometer;
    private ImageView operation, anim;
    private TextView restart, save;
    private TextView rule;

    /**
     * start is the wall-clock time recording began; ellapse is the recorded length in ms, computed
     * on stop and shown once the Recorder reports the stop.
     */
    private long start, ellapse;
    private boolean hasRecord;
    private boolean isPlay;
    private OnVoiceSaveListener listener;
    /**
     * True only while a press is allowed to end in stopRecord. It is cleared when a permission
     * request interrupts the press or when the time limit has already stopped recording, so the
     * later release does not stop a second time.
     */
    private boolean check;

    private AnimationDrawable animationDrawable;

    /**
     * Longest allowed recording in ms, read from the "time" argument, so arguments must be set
     * before the dialog is created.
     */
    private long remindingTime;
    /**
     * Set by reRecord so that the next stop callback from the Recorder skips showing the play
     * icon; the callback then clears it.
     */
    private boolean reset;

    @Override
    protected int getLayoutId() {
        return R.layout.one_wish_voice_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBespread(true);
        setTransparentBg(true);
        remindingTime = getArguments().getLong("time");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        // Colour 0 is fully transparent, so only the layout's own background shows.
        ColorDrawable drawable = new ColorDrawable(0);
        window.setBackgroundDrawable(drawable);

        close = view.findViewById(R.id.wish_voice_close);
        close.setOnClickListener(this);

        chronometer = (Chronometer) view.findViewById(R.id.wish_voice_time);

        operation = (ImageView) view.findViewById(R.id.wish_voice_operation);

        rule = (TextView) view.findViewById(R.id.wish_voice_rule);
        rule.setText(R.string.songktz);

        // Returning true consumes every event, so this view keeps receiving events after DOWN; a
        // recording lasts from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
        operation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        actionDown();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Once a take exists the release is ignored, so play and pause each take a
                        // single press.
                        if(check&&!hasRecord){
                            stopRecord();
                        }
                        break;
                }
                return true;
            }
        });

        anim = (ImageView) view.findViewById(R.id.wish_voice_anim);

        restart = (TextView) view.findViewById(R.id.wish_voice_restart);
        restart.setOnClickListener(this);
        save = (TextView) view.findViewById(R.id.wish_voice_save);
        save.setOnClickListener(this);

        chronometer.setVisibility(View.INVISIBLE);
        anim.setVisibility(View.INVISIBLE);
        restart.setVisibility(View.INVISIBLE);
        save.setVisibility(View.INVISIBLE);

        Recorder.getInstance().setOnStateChangedListener(new Recorder.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // States 0 and 3 are treated as the end of recording or playback. The animation
                // stops, the button shows play unless a reset is pending, and the chronometer
                // freezes on the recorded length, e.g. ellapse 12400 shows 00:00:12.
                if (state == 0 || state == 3) {
                    stopRecordAnim();
                    isPlay = false;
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

    private void actionDown() {
        // With a take, each press toggles playback. Without one, write-storage and then
        // record-audio permission are checked, one request per press, and recording starts only
        // when both are granted.
        if (hasRecord) {
            check = true;
            if (isPlay) {
                //正在播放
                stopPlay();
            } else {
                //开始播放
                startPlay();
            }
        } else {

            // A missing permission starts an asynchronous request and ends this press; the user
            // must press again after granting it.
            if (!checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE)){
                check = false;
                return;
            }
            if (!checkSelfPermission(Manifest.permission.RECORD_AUDIO,PERMISSION_REQ_ID_RECORD_AUDIO)){
                check = false;
                return;
            }
            check = true;
            benginRecord();
        }
    }

    private void benginRecord() {
        //开始录音
        setRecordUI();
        setStartChronometer();
        Recorder.getInstance().startRecording();

    }

    /**
     * UI and timing are updated before Recorder.stopRecording(), because checkRecordTime may call
     * reRecord and set reset, so a stop callback arriving afterwards leaves the re-record prompt
     * in place.
     */
    private void stopRecord() {


        //结束录音
        setStopRecordUI();
        setStopChronometer();
        Recorder.getInstance().stopRecording();
    }

    private void setRecordUI() {
        operation.setBackgroundResource(R.drawable.one_mine_intro_recording);
        rule.setText(R.string.songktz);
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
        // The chronometer's own text is MM:SS, so the "00:" prefix fills the hours, e.g. 00:01:05.
        chronometer.setFormat("00:%s");
        chronometer.start();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // This local ellapse shadows the field, so ticks leave the stored length
                // unchanged. The limit applies only while recording: with remindingTime 60000, the
                // first tick after 60 s stops the recording.
                long ellapse = System.currentTimeMillis() - start;
                if (!isPlay) {
                    if (ellapse > remindingTime) {
                        UIUtils.showToast(getString(R.string.luyc));
                        // check is cleared before stopping so the user's later release does not
                        // call stopRecord again.
                        check = false;
                        stopRecord();
                    }
                }
            }
        });

    }

    private void setStopChronometer() {
        chronometer.stop();
        // Measured in wall-clock ms from start, then checked against MIN_LIMIT_TIME.
        ellapse = System.currentTimeMillis() - start;
        checkRecordTime();
    }

    private void checkRecordTime() {
        if (ellapse < MIN_LIMIT_TIME) {
            UIUtils.showToast(getString(R.string.shijt));
            ellapse = 0;
            hasRecord = false;
            // A too-short take is discarded and the dialog returns to its initial prompt, with
            // restart and save hidden.
            reRecord();
        } else {
            hasRecord = true;
            showPlayOrStopBtn(hasRecord);
        }
        showRecordAndSaveBtn(hasRecord);
    }

    private void startRecordAnim() {
        anim.setVisibility(View.VISIBLE);
        // The background AnimationDrawable is fetched once and reused for both the recording and
        // the playback animation.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) anim.getBackground();
        }
        animationDrawable.start();
    }

    private void stopRecordAnim() {
        anim.setVisibility(View.INVISIBLE);
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Selecting frame 0 rewinds the animation so the next start begins at its first frame.
            animationDrawable.selectDrawable(0);
        }
    }

    private void showRecordAndSaveBtn(boolean has) {
        restart.setVisibility(has ? View.VISIBLE : View.GONE);
        save.setVisibility(has ? View.VISIBLE : View.GONE);

    }

    /**
     * Hides the rule text; true shows the play icon, false the pause icon.
     */
    private void showPlayOrStopBtn(boolean play) {

        rule.setVisibility(View.INVISIBLE);
        operation.setBackgroundResource(play ? R.drawable.one_mine_intro_play : R.drawable.one_mine_intro_pause);
    }

    private void startPlay() {
        isPlay = true;
        // Restarts the chronometer from zero for playback; the tick listener skips the limit check
        // because isPlay is now true.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setFormat("00:%s");
        chronometer.start();
        showPlayOrStopBtn(false);
        Recorder.getInstance().startPlayback(0);
        startRecordAnim();

    }

    private void stopPlay() {
        showPlayOrStopBtn(true);

        Recorder.getInstance().stopPlayback();
        isPlay = false;
        stopRecordAnim();
    }

    /**
     * Saves only when the Recorder reports a nonzero length and a non-empty file path. The dialog
     * is dismissed before the listener is told; otherwise a toast is shown and the dialog stays
     * open.
     */
    private void save() {
        int length = Recorder.getInstance().sampleLength();
        String filePath = Recorder.getInstance().sampleFile().getAbsolutePath();
        if (length != 0&& !StringUtil.isEmpty(filePath)) {
            dismiss();
            if (listener != null) {
                listener.onSave(filePath, length);
            }
        }else {
            UIUtils.showToast(getString(R.string.luyy));
        }
    }

    private void reRecord() {
        hasRecord = false;
        isPlay = false;
        start = 0;
        ellapse = 0;
        // reset makes the next Recorder stop callback keep the record prompt instead of showing
        // the play icon.
        reset = true;
        chronometer.setVisibility(View.INVISIBLE);
        showRecordAndSaveBtn(false);
        rule.setVisibility(View.VISIBLE);
        rule.setText(R.string.anzshz);
        operation.setBackgroundResource(R.drawable.one_mine_intro_record);
        Recorder.getInstance().reset();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of zero leaves the content behind the dialog undimmed.
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wish_voice_close:
                dismiss();
                break;
            case R.id.wish_voice_save:
                save();
                break;
            case R.id.wish_voice_restart:
                reRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Method for checking permissions
     *
     * @return If permissions are not satisfied or partially satisfied a request is generated
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        // Returns true only when the permission is already granted; otherwise it requests that one
        // permission from the host activity and returns false at once, before the user answers.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Not a lifecycle override: it calls the base onDestroy directly and then stops the Recorder,
     * and only runs when a caller invokes it.
     */
    public void destroy(){
        super.onDestroy();
        Recorder.getInstance().stop();
    }

    @Override
    public void onDestroyView() {
        // The Recorder is stopped and its listener cleared before the views go away, so later
        // state callbacks cannot reach this dialog's released views.
        Recorder.getInstance().stop();
        Recorder.getInstance().setOnStateChangedListener(null);
        super.onDestroyView();
    }

    public void setListener(OnVoiceSaveListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the absolute file path and the Recorder's sample length of a saved take.
     */
    public interface OnVoiceSaveListener {
        void onSave(String filePath, int length);
    }
}
