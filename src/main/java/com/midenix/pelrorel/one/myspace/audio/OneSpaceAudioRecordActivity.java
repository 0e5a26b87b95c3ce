/*
 * Records a voice signature by press-and-hold, lets the user replay, discard or upload it, and
 * lists demo clips that can be tapped to preview. Recording runs through the shared Recorder
 * singleton: a press starts it, a release stops it, and the elapsed wall-clock time decides
 * whether the take is kept (at least 3100 ms). A tick listener cuts recording off after 30000 ms.
 * Once a take is kept, the same button toggles playback instead, and save hands the file and its
 * length to OneSpaceAudioPresenter, whose callbacks close the progress dialog and then finish the
 * screen or show a toast.
 */
package com.midenix.pelrorel.one.myspace.audio;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorel.voice1v1call.ChronometerALB;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.function.soundrecorder.Recorder;
import com.midenix.pelrorel.one.myspace.Event.OneRefreshSpaceDataEvent;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.ToolsUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OneSpaceAudioRecordActivity extends MvpBaseActivity<OneSpaceAudioPresenter> implements
        OneSpaceAudioView, View.OnClickListener {
    private ImageView recordBtn;
    private ChronometerALB chronometer;
    private TextView timeShortPrompt, actionPrompt, reRecord, save;
    /**
     * start is the wall-clock time recording began, and ellapse is the recorded length in ms
     * computed when it stops; both are reset to 0 by reRecord.
     */
    private long start, ellapse;
    /**
     * isPlay tracks playback of the user's own take; hasRecord is true only after a take passed
     * the minimum length, and it switches the record button into a play toggle.
     */
    private boolean isPlay, hasRecord;
    private MediaPlayUtils playUtils;
    private AnimationDrawable animationDrawable;
    private MyAdapter myAdapter;
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 1;
    private static final int PERMISSION_REQ_ID_WRITE = 2;
    /**
     * Takes shorter than this many milliseconds are discarded by checkRecordTime.
     */
    private static final long MIN_LIMIT_TIME = 3100;
    private Object data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_space_audio_record_activity);
        initView();
        // Demo clips are requested once per creation, and the adapter fills when
        // getVoiceDemoSuccess arrives.
        getData();
    }

    @Override
    protected OneSpaceAudioPresenter createPresenter() {
        return new OneSpaceAudioPresenter();
    }


    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 11 dp of spacing after every demo item in the horizontal list.
                outRect.right = UIUtils.dip2px(11);
            }
        });
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);

        recordBtn = (ImageView) findViewById(R.id.record_btn);
        recordBtn.setOnTouchListener(new RecordBtnTouchListener());
        timeShortPrompt = (TextView) findViewById(R.id.time_prompt);
        chronometer = (ChronometerALB) findViewById(R.id.record_time);
        actionPrompt = (TextView) findViewById(R.id.action_prompt);

        reRecord = (TextView) findViewById(R.id.re_record);
        save = (TextView) findViewById(R.id.save);

        reRecord.setOnClickListener(this);
        save.setOnClickListener(this);
        // The listener is set on a singleton, so onDestroy clears it again; state 0 or 3 resets
        // the animation and playback flag, and it restores the play icon when a take exists.
        Recorder.getInstance().setOnStateChangedListener(new Recorder.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == 0 || state == 3) {
                    stopRecordAnim();
                    isPlay = false;
                    if (hasRecord) {
                        showPlayOrStopBtn(true);
                    }
                }
            }

            @Override
            public void onError(int error) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                save();
                break;
            case R.id.re_record:
                reRecord();
                break;
        }
    }

    public void getData() {
        mBasePresenter.getVoiceDemo();
    }

    @Override
    public void saveAudioSignSuccess(String fileLocation) {
        DialogUtils.closeProgressFragment();
        // Stores the returned file location on the cached user before finishing, then posts a
        // refresh event so the space screen reloads.
        MyApplication.getInstance().getUserView().setVoiceSign(fileLocation);
        finish();

        EventBus.getDefault().post(new OneRefreshSpaceDataEvent(1));
    }

    @Override
    public void saveAudioSignFail() {
        DialogUtils.closeProgressFragment();
        UIUtils.showToast(getString(R.string.baocs));
    }

    @Override
    public void getVoiceDemoSuccess(ArrayList<OneVoiceDemo> oneVoiceDemos) {
        myAdapter.addVoiceData(oneVoiceDemos);
    }

    @Override
    public void getVoiceDemoFail() {
        UIUtils.showToast(getString(R.string.yuys));
    }

    /**
     * Toggles demo playback: while any clip plays, a tap stops it rather than switching clips; a
     * tap only starts the tapped clip when nothing is playing.
     */
    private void payVoiceDemo(ImageView playIcon, String url) {
        if (!checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, this)) return;
        if (playUtils == null) {
            playUtils = new MediaPlayUtils();
        }
        if (playUtils.isPlaying()) {
            playUtils.stopPlay();
        } else {
            playUtils.startPlay(url, new PlayStateListener(playIcon));
        }
    }

    /**
     * Returns true only if the permission is already held; otherwise it starts a request, and the
     * answer comes back through onRequestPermissionsResult.
     */
    public boolean checkSelfPermission(String permission, int requestCode, Activity context) {
        if (ContextCompat.checkSelfPermission(context,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{permission},
                    requestCode);
            return false;
        }

        return true;
    }

    private class RecordBtnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // After a kept take, a press toggles playback, so the release must not stop
                    // anything; before that, a release or cancel ends the recording.
                    if (!hasRecord) {
                        stopRecord();
                    }
                    break;
            }
            // Consuming every event ensures this listener keeps receiving the UP or CANCEL that
            // follows the DOWN.
            return true;
        }
    }

    private void actionDown() {
        if (hasRecord) {
            if (!isPlay) {
                startPlay();
            } else {
                stopPlay();
            }
        } else {
            // Storage is checked first, and the audio check runs only once storage is granted
            // because of the short-circuit; recording starts only when both are held.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE) && checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)) {
                benginRecord();
            }
        }
    }


    private void benginRecord() {
        setRecordUI();
        setStartChronometer();
        Recorder.getInstance().startRecording();
    }

    private void stopRecord() {
        // The Recorder is stopped before the UI and the chronometer, because setStopChronometer
        // measures the length and may mark the take as kept.
        Recorder.getInstance().stopRecording();
        setStopRecordUI();
        setStopChronometer();
        LogUtil.i(TAG, "sampleLength() === " + Recorder.getInstance().sampleLength());
    }

    private void setRecordUI() {
        recordBtn.setBackgroundResource(R.drawable.one_mine_intro_recording);
        actionPrompt.setVisibility(View.VISIBLE);
        actionPrompt.setText(R.string.songktz);
        timeShortPrompt.setVisibility(View.GONE);
        startRecordAnim();
    }

    private void setStopRecordUI() {
        recordBtn.setBackgroundResource(R.drawable.one_mine_intro_record);
        actionPrompt.setVisibility(View.GONE);
        timeShortPrompt.setVisibility(View.GONE);
        stopRecordAnim();
    }

    private void setStartChronometer() {
        // Wall-clock start time used for both the 30 s cap and the minimum-length check; the
        // chronometer base only drives the display.
        start = System.currentTimeMillis();
        chronometer.setVisibility(View.VISIBLE);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setFormat("00:%s");
        chronometer.start();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long temp = System.currentTimeMillis() - start;
                // For example, on the tick after 30000 ms the take is stopped automatically, and
                // with a 30 s length it is then kept by checkRecordTime.
                if (!isPlay && temp > 30000) {
                    UIUtils.showToast(getString(R.string.luyc));
                    stopRecord();
                }
            }
        });
    }

    private void setStopChronometer() {
        chronometer.setVisibility(View.GONE);
        chronometer.stop();
        // For example, a 2500 ms hold gives ellapse 2500 < 3100, so the take is rejected; a 5000
        // ms hold is kept.
        ellapse = System.currentTimeMillis() - start;
        checkRecordTime();
    }

    private void checkRecordTime() {
        // A short take leaves hasRecord false, so the next press records again rather than playing
        // back.
        if (ellapse < MIN_LIMIT_TIME) {
            timeShortPrompt.setVisibility(View.VISIBLE);
            recordBtn.setBackgroundResource(R.drawable.one_mine_intro_record);
            actionPrompt.setVisibility(View.INVISIBLE);
            hasRecord = false;
            ellapse = 0;
        } else {
            LogUtil.i(TAG, "time === " + ellapse);
            hasRecord = true;
            showRecordAndSaveBtn(hasRecord);
            showPlayOrStopBtn(hasRecord);
        }
    }

    private void startRecordAnim() {
        if (animationDrawable == null) {
            // The AnimationDrawable is looked up once from the anim_bg background and reused;
            // stopRecordAnim is a no-op until this has run.
            animationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.anim_bg)).getBackground();
        }
        animationDrawable.start();
    }

    private void stopRecordAnim() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            // Going back to frame 0 leaves the idle frame showing instead of wherever the
            // animation stopped.
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Swaps the tapped demo item's mask icon between play and pause as MediaPlayUtils reports
     * states; an error shows a toast and restores the play icon.
     */
    private class PlayStateListener implements MediaPlayUtils.OnStateChangedListener {
        ImageView playIcon;

        public PlayStateListener(ImageView playIcon) {
            this.playIcon = playIcon;
        }

        @Override
        public void onStateChanged(MediaPlayUtils.State state) {
            LogUtil.i(TAG, "onStateChanged: " + state);
            switch (state) {
                case IDLE_STATE:
                    playIcon.setImageResource(R.drawable.one_mine_intro_re_play);
                    break;
                case PLAYING_PAUSED_STATE:
                    playIcon.setImageResource(R.drawable.one_mine_intro_re_play);
                    break;
                case PLAYING_STATE:
                    playIcon.setImageResource(R.drawable.one_mine_intro_re_pause);
                    break;
            }
        }

        @Override
        public void onPlayingProgress(int msec, int maxDuration, float percent) {

        }

        @Override
        public void onError(MediaPlayUtils.State state) {
            UIUtils.showToast(getString(R.string.dizc));
            playIcon.setImageResource(R.drawable.one_mine_intro_re_play);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private ArrayList<OneVoiceDemo> voiceList;

        public MyAdapter() {
            voiceList = new ArrayList<>();
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.one_space_audio_demo_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            final OneVoiceDemo voiceDemo = voiceList.get(position);

            // Each item shows the clip's avatar as a circle, and a tap on the whole item passes
            // its mask view and clip URL to payVoiceDemo.
            ImageLoader.loadCircle(holder.icon, voiceDemo.iconUrl, ToolsUtil.isMan() ? R.drawable.one_portrait_default_small
                    : R.drawable.one_portrait_default_small, false);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payVoiceDemo(holder.mask, voiceDemo.amrUrl);
                }
            });
        }

        @Override
        public int getItemCount() {
            return voiceList.size();
        }


        /**
         * Replaces the whole list instead of appending, so a repeated fetch does not duplicate
         * entries.
         */
        public void addVoiceData(ArrayList<OneVoiceDemo> voiceList) {
            this.voiceList.clear();
            this.voiceList.addAll(voiceList);
            notifyDataSetChanged();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView mask;

        public MyHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            mask = (ImageView) itemView.findViewById(R.id.mask);
        }
    }

    private void showRecordAndSaveBtn(boolean show) {
        reRecord.setVisibility(show ? View.VISIBLE : View.GONE);
        save.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showPlayOrStopBtn(boolean show) {
        // true shows the play image (idle) and false shows the pause image (playing).
        recordBtn.setBackgroundResource(show ? R.drawable.one_mine_intro_play : R.drawable.one_mine_intro_pause);
    }


    private void startPlay() {
        showPlayOrStopBtn(false);
        // Plays the user's own take from position 0, reusing the recording UI so the animation
        // runs during playback.
        Recorder.getInstance().startPlayback(0f);
        isPlay = true;
        setRecordUI();
    }

    private void stopPlay() {
        showPlayOrStopBtn(true);
        Recorder.getInstance().stopPlayback();
        isPlay = false;
        stopRecordAnim();
    }

    private void save() {
        DialogUtils.showProgressFragment(null, getSupportFragmentManager());

        // The Recorder's sample length is what gets uploaded as the time value, widened from int
        // to long for saveAudioSign.
        int timeLength = Recorder.getInstance().sampleLength();
        File record = Recorder.getInstance().sampleFile();
        // A zero length, a missing file or a deleted file aborts the save, closes the progress
        // dialog and shows a toast.
        if (timeLength == 0 || record == null || !record.exists()) {
            DialogUtils.closeProgressFragment();
            UIUtils.showToast(getString(R.string.luyy));
            return;
        }
        String filePath = record.getAbsolutePath();
        if (StringUtils.isEmpty(filePath)) {
            DialogUtils.closeProgressFragment();
            return;
        }
        // The progress dialog stays open until the presenter calls saveAudioSignSuccess or
        // saveAudioSignFail.
        mBasePresenter.saveAudioSign(timeLength, filePath);
    }

    private void reRecord() {
        hasRecord = false;
        isPlay = false;
        start = 0;
        ellapse = 0;

        showRecordAndSaveBtn(false);
        actionPrompt.setVisibility(View.INVISIBLE);

        // Resets the shared Recorder so that the next press starts a new take, and puts the button
        // back to its record image.
        Recorder.getInstance().reset();
        recordBtn.setBackgroundResource(R.drawable.one_mine_intro_record);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQ_ID_WRITE) {
            // When storage is granted, the audio check runs next, which may start a second
            // request; the screen resets only if audio is already held.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)) {
                    reRecord();
                }
            }else {
                reRecord();
            }
        } else if (requestCode == PERMISSION_REQ_ID_RECORD_AUDIO) {
            // The screen is reset whether or not the permission was granted, so the user must
            // press again to record.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                reRecord();
            } else {
                reRecord();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton Recorder outlives this activity, so it is stopped and its listener is
        // cleared to avoid callbacks into a destroyed screen.
        Recorder.getInstance().stop();
        Recorder.getInstance().setOnStateChangedListener(null);
        // The demo player is stopped and released only if it is still playing.
        if (playUtils != null && playUtils.isPlaying()) {
            playUtils.stopPlay();
            playUtils = null;
        }
    }
}
