/*
 * Hold-to-record button built on the shared Recorder singleton. Pressing it starts an animation
 * and recording. Releasing it stops both and checks the wall-clock hold time, passing the
 * Recorder's sample file path and length to RobVoiceCallback only when the hold lasted between 2
 * and 30 seconds. A cancelled gesture or a rejected length resets the view and the Recorder.
 */
package com.midenix.pelrorel.one.online;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.function.soundrecorder.Recorder;

public class OneRobVoiceView extends RelativeLayout {

    private TextView text;
    private ImageView anim;
    private AnimationDrawable drawable;

    private RobVoiceCallback voiceCallback;

    private long startTime;

    public OneRobVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.one_rob_voice_view, this);
        initView(view);
    }

    private void initView(View view) {
        text = (TextView) view.findViewById(R.id.rob_voice_text);
        anim = (ImageView) view.findViewById(R.id.rob_voice_image);
        // Null if the image has no background. The start and stop calls check for null.
        drawable = (AnimationDrawable) anim.getBackground();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                anim.setVisibility(VISIBLE);
                text.setVisibility(GONE);
                if (drawable != null && !drawable.isRunning()) {
                    drawable.start();
                }
                // Hold time is measured from this timestamp, while the length passed to the
                // callback comes from Recorder.sampleLength.
                startTime = System.currentTimeMillis();
                Recorder.getInstance().startRecording();
                break;
            case MotionEvent.ACTION_UP:
                long endTime = System.currentTimeMillis();
                long recordTime = endTime - startTime;

                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();
                }
                Recorder.getInstance().stopRecording();

                // For example, a 1500 ms hold is rejected here and a 5000 ms hold reaches the
                // callback.
                if (recordTime < 2000) { // 录音小于2s
                    UIUtils.showToast(getContext().getString(R.string.shijt));
                    resetUI();
                } else if (recordTime > 30000) { // 录音大于30s
                    UIUtils.showToast(getContext().getString(R.string.luyc));
                    resetUI();
                } else {
                    // Without a registered callback an accepted recording is kept in the Recorder
                    // but nothing is notified.
                    if (voiceCallback != null) {
                        voiceCallback.voiceCallback(Recorder.getInstance().sampleFile().getAbsolutePath(), Recorder.getInstance().sampleLength());
                    }
                }
                break;
            // A cancelled gesture discards the recording without any length check or toast.
            case MotionEvent.ACTION_CANCEL:
                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();
                }
                Recorder.getInstance().stopRecording();
                resetUI();
                break;
        }
        // Consumes every event, including ACTION_DOWN, so the view keeps receiving the later UP or
        // CANCEL for the same gesture.
        return true;
    }

    /**
     * Public because OneRobPacketDialog calls it on each entry to the record layout. It also
     * resets the shared Recorder.
     */
    public void resetUI() {
        anim.setVisibility(GONE);
        text.setVisibility(VISIBLE);
        Recorder.getInstance().reset();
    }

    public void setVoiceCallback(RobVoiceCallback voiceCallback) {
        this.voiceCallback = voiceCallback;
    }

    public interface RobVoiceCallback {
        void voiceCallback(String path, int length);
    }
}
