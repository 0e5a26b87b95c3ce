/*
 * Shows the playback controls for a finished recording and relays play, re-record and save taps to
 * an IRecord layer, reading lengths and state from the Recorder singleton. playVoice starts
 * playback and locks the play button. updateTimerView re-posts itself every 500 ms through
 * mUpdateTimer while the state is 2, reports the elapsed time and unlocks the button once playback
 * stops.
 */
package com.midenix.pelrorel.view.holder;

import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemSoundReadyBinding;
import com.midenix.pelrorel.function.soundrecorder.IRecord;
import com.midenix.pelrorel.function.soundrecorder.Recorder;
import com.midenix.pelrorel.util.TimeUtil;

public class SoundReadyHolder extends BaseHolder implements View.OnClickListener {
    private IRecord recordLayer;
    private ItemSoundReadyBinding binding;

    public SoundReadyHolder(IRecord recordLayer) {
        this.recordLayer = recordLayer;
    }

    @Override
    protected View initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(UIUtils.getContext()),
                R.layout.item_sound_ready, null, false);
        binding.play.setOnClickListener(this);
        binding.portrait.setOnClickListener(this);
        binding.reRecord.setOnClickListener(this);
        binding.save.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        // Shows the total recorded length, as opposed to the playback position that
        // updateTimerView reports.
        int timerMs = Recorder.getInstance().sampleLength();
        binding.timer.setText(TimeUtil.formatTimer(timerMs));
    }

    private Runnable mUpdateTimer = new Runnable() {
        @Override
        public void run() {
            updateTimerView();
        }
    };

    /**
     * Each pass sends the formatted playback time to the record layer; once the state is no longer
     * 2 it restores the play icon and clickability and calls onPlayComplete.
     */
    public void updateTimerView() {
        int state = Recorder.getInstance().state();
        // state 2: still playing back
        boolean playing = (state == 2) ? true : false;

        long playTimer = Recorder.getInstance().playBackTimeless();
        LogUtil.e(TAG, " update timer play= " + TimeUtil.formatTimer(playTimer) + " state= " + state);
        recordLayer.onUpdate(TimeUtil.formatTimer(playTimer));
        if (playing) {
            // Polls every 500 ms through the same Runnable until playback leaves state 2.
            UIUtils.postDelayed(mUpdateTimer, 500);
        } else {
            binding.play.setClickable(true);
            binding.play.setImageDrawable(UIUtils.getDrawable(R.drawable.voice_btn_play));
            recordLayer.onPlayComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                playVoice(null);
                break;
            case R.id.re_record:
                recordLayer.onReRecord();
                break;
            case R.id.save:
                // Save stays disabled for 2000 ms to block repeated saves; onSaveFail can enable
                // it again sooner.
                v.setEnabled(false);
                recordLayer.onSave();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 2000);
                break;
            case R.id.portrait:
                break;
        }
    }

    /**
     * A null or empty data argument replays the recorder's own sample from position 0; otherwise
     * it plays the given data. The play button stays unclickable until updateTimerView sees
     * playback end.
     */
    public void playVoice(String data) {
        LogUtil.i(TAG, " 播放 ： " + Recorder.getInstance().playProgress());
        binding.play.setClickable(false);
        binding.play.setImageDrawable(UIUtils.getDrawable(R.drawable.voice_btn_pause));
        if (StringUtils.isEmpty(data)) {
            Recorder.getInstance().startPlayback(0);
        } else {
            Recorder.getInstance().startPlay(data);
        }
        recordLayer.onStartRecord();
    }

    /**
     * Lets the layer re-enable save at once after a failed save instead of waiting out the 2000 ms
     * lock.
     */
    public void onSaveFail() {
        binding.save.setEnabled(true);
    }
}
