/*
 * Runs a record button: when the action view reports a start, it checks permission, starts the
 * wave animation, asks music players to pause, starts the shared Recorder and begins a timer loop
 * that reposts itself every 500 ms. Each tick pushes the formatted recorder progress to the
 * IRecord layer and advances a progress bar. Completion comes either from the action view or from
 * the tick count passing the cap. It stops the Recorder and tells the layer whether the take was
 * short or complete. initView builds the binding and wave helper that every other method uses, and
 * onStartRecord passes the context given to setContext to the permission check.
 */
package com.midenix.pelrorel.view.holder;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemSoundRecordBinding;
import com.midenix.pelrorel.function.soundrecorder.IRecord;
import com.midenix.pelrorel.function.soundrecorder.RecordActionView;
import com.midenix.pelrorel.function.soundrecorder.Recorder;
import com.midenix.pelrorel.util.PermissionUtil;
import com.midenix.pelrorel.util.TimeUtil;
import com.midenix.pelrorel.view.custome.WaveHelper;

public class SoundRecordHolder extends BaseHolder implements RecordActionView.ActionListener {

    IRecord recordLayer;
    /**
     * Set only after the permission check passes; onRecordComplete does nothing while it is false.
     */
    private boolean inPermission;
    private long start;// 开始时间
    /**
     * Read by mUpdateTimer, so a tick already queued when recording ends does not touch the views.
     */
    private boolean mStopUiUpdate;
    /**
     * Elapsed milliseconds counted from ticks, not read from the Recorder; only updateRecordPb
     * sets it back to 0.
     */
    private int currentProcess = 0;
    /**
     * Cap in milliseconds and also the progress bar maximum, reached after 120 ticks of 500.
     */
    private static final int maxVoiceDuration = 60000;
    private WaveHelper waveHelper;


    public void setContext(Context context) {
        this.context = context;
    }

    private Context context;
    private LinearLayout mPromptLayout;
    private TextView mPromtText;
    private ItemSoundRecordBinding binding;

    public SoundRecordHolder(IRecord recordLayer) {
        this.recordLayer = recordLayer;
    }

    private Runnable mUpdateTimer = new Runnable() {
        @Override
        public void run() {
            if (!mStopUiUpdate) {
                updateTimerView();
            }
        }
    };

    /**
     * Each call sends the recorder's progress to the layer; only when state() returns 1 does it
     * count a tick, repost itself through mUpdateTimer and move the bar.
     */
    public void updateTimerView() {
        int state = Recorder.getInstance().state();
        boolean ongoing = state == 1;
        long time = Recorder.getInstance().progress();
        LogUtil.i(TAG," update timer= "+time + " state= "+state);
        recordLayer.onUpdate(TimeUtil.formatTimer(time));
        if (ongoing) {
            // Example: the 121st tick makes 60500, which is above 60000, so the action view is
            // stopped and completion runs.
            currentProcess = currentProcess + 500;
            if (currentProcess > maxVoiceDuration) {
                binding.action.stop();
                onRecordComplete();
            }
            UIUtils.postDelayed(mUpdateTimer, 500);
            binding.progress.setProgress(currentProcess);
        }
    }


    @Override
    protected View initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(UIUtils.getContext()),
                R.layout.item_sound_record, null, false);
        binding.action.setActionListener(this);
        waveHelper = new WaveHelper(binding.wave);
        mPromptLayout = binding.llRecordQaContainer;
        mPromtText = binding.recordQaContent;
        // Bar maximum equals the cap, so the bar is full when currentProcess reaches 60000.
        binding.progress.setMax(maxVoiceDuration);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {

    }

    private void stopAudioPlayback() {
        // Ask music players to pause while recording
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        UIUtils.getContext().sendBroadcast(intent);
    }

    @Override
    public void onStartRecord() {
        // If the check fails nothing starts and inPermission keeps its old value.
        if (PermissionUtil.isHasPermission(context, true)) {
            inPermission = true;
            LogUtil.i(TAG,"|---------------开始录音");
            start = System.currentTimeMillis();
            mStopUiUpdate = false;
            setWave();
            stopAudioPlayback();
            // Pushes the starting time at once and, if the recorder already reports state 1,
            // starts the tick loop.
            updateTimerView();
            Recorder.getInstance().startRecording();
            recordLayer.onStartRecord();
            binding.progress.setVisibility(View.VISIBLE);
        }
    }

    void setWave() {
        waveHelper.start();
    }


    @Override
    public void onRecordComplete() {
        if(inPermission){
            waveHelper.cancel();
            binding.progress.setVisibility(View.INVISIBLE);
            binding.progress.setProgress(0);
            LogUtil.i(TAG,"|---------------结束----录音");
            // Raised before stopping the Recorder, so a pending tick returns without updating.
            mStopUiUpdate = true;
            Recorder.getInstance().stopRecording();
            // Wall-clock time since start decides the outcome: 2500 ms gives the toast and
            // onRecordShortVoice, 4000 ms gives onRecordComplete.
            if ((System.currentTimeMillis() - start) < 3100) {
                UIUtils.showToast(UIUtils.getString(R.string.shijtd));
                recordLayer.onRecordShortVoice();
            } else {
                recordLayer.onRecordComplete();
            }
        }

    }

    public void setContainerVisiable(boolean visiable) {
        if (visiable) {
            mPromptLayout.setVisibility(View.VISIBLE);
        } else {
            mPromptLayout.setVisibility(View.GONE);
        }
    }

    public void setPromptText(String promtString) {
        mPromtText.setText(promtString);
    }

    /**
     * onRecordComplete zeroes the bar but not the counter; this method clears both.
     */
    public void updateRecordPb() {
        currentProcess = 0;
        binding.progress.setProgress(currentProcess);
    }


}
