/*
 * A voice-clip player view that plays audio from a URL through MediaPlayUtils, with a frame
 * animation that runs while the clip plays and a label that shows seconds. Each tap on the inner
 * layout first checks the storage-write permission. If the permission is missing, the hosting
 * activity is asked for it and nothing plays on that tap. The play flag is flipped by playVoice
 * and cleared only by the player's idle or error callbacks, so the view's state follows that
 * listener. setUrl and setTime are meant to be called before the user taps.
 */
package com.midenix.pelrorel.one.online;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

public class VoicePlayView extends FrameLayout {
    private ImageView start,anim;
    private LinearLayout layout;
    private TextView time;
    private MediaPlayUtils playUtils;
    private boolean play;
    private String mUrl;
    private int second;
    private OnVoicePlayListener mListener;
    private AnimationDrawable animationDrawable;
    /**
     * When true, onInterceptTouchEvent takes every touch, so the inner layout's click listener
     * never fires and playback cannot start.
     */
    private boolean clicked;

    public VoicePlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.voice_play_view,this);
        initView(root);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }


    private void initView(View root) {
        start = root.findViewById(R.id.voice_play_start);
        anim = root.findViewById(R.id.voice_play_anim);
        layout = root.findViewById(R.id.voice_play_layout);
        time = root.findViewById(R.id.voice_play_time);
        // The cast requires the anim view's background in the layout to be an AnimationDrawable;
        // any other drawable throws ClassCastException while the view is being inflated.
        animationDrawable = (AnimationDrawable) anim.getBackground();
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
                    playVoice();
                }
            }
        });
        // Starts with the playable look; setLayoutBg(false) only swaps drawables and does not
        // block taps.
        setLayoutBg(true);
    }

    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            // Casting the context to Activity means the view must be inflated with an Activity
            // context. Returning false skips playback for this tap, so the user has to tap again
            // once the permission is granted.
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlayListener(OnVoicePlayListener listener) {
        mListener = listener;
    }

    /**
     * The player is created on first use and reused after that. The listener gets it on every tap,
     * before the URL check, so the listener is called even when only the toast follows.
     */
    private void playVoice() {
        if (playUtils == null) {
            playUtils = new MediaPlayUtils();
        }
        if (mListener != null){
            mListener.voicePlay(playUtils);
        }
        if (StringUtils.isEmpty(mUrl)){
            UIUtils.showToast(getContext().getString(R.string.dizc));
            return;
        }
        // Toggles the player: if play is false it calls startPlay with the state listener, and if
        // play is true it calls pausePlay. The flag and the animation are then flipped to match.
        if (!play) {
            playUtils.startPlay(mUrl,listener);
        } else{
            playUtils.pausePlay();
        }
        play = !play;
        animationWave(play);
    }

    private void animationWave(boolean is) {
        if (is){
            animationDrawable.start();
        }else {
            animationDrawable.stop();
        }
    }

    public  void setUrl(String url){
        this.mUrl = url;
    }

    public String getUrl(){
        return mUrl;
    }

    public void setTime(int time){
        second = time;
        // For example, setTime(12) shows "12s" and keeps 12, so stop and the idle callback can
        // restore the total after progress updates overwrite the label.
        this.time.setText(time+"s");
    }

    /**
     * Restores the total-duration label and stops the animation and the player. The play flag is
     * left unchanged here; only the state callbacks clear it.
     */
    public void stop(){
        time.setText(second+"s");
        if (animationDrawable != null && animationDrawable.isRunning()){
            animationDrawable.stop();
        }
        if (playUtils != null) {
            playUtils.stopPlay();
        }
    }

    public interface OnVoicePlayListener{
        void voicePlay(MediaPlayUtils playUtils);
    }


    public void setLayoutBg(boolean is){
        if (is){
            layout.setBackgroundResource(R.drawable.one_media_shape);
            start.setBackgroundResource(R.drawable.one_voice_play);
        } else {
            layout.setBackgroundResource(R.drawable.one_detail_media_shape_no);
            start.setBackgroundResource(R.drawable.one_intro_unplay);
        }
    }

    /**
     * Receives the player's state changes, so the icon, the animation and the play flag follow the
     * player rather than the taps.
     */
    private MediaPlayUtils.OnStateChangedListener listener = new MediaPlayUtils.OnStateChangedListener() {
        @Override
        public void onStateChanged(MediaPlayUtils.State state) {
            switch (state){
                case PLAYING_STATE:
                    start.setImageResource(R.drawable.one_voice_pause);
                    break;
                // Paused keeps play as playVoice last set it, so the next tap starts playback
                // again.
                case PLAYING_PAUSED_STATE:
                    start.setImageResource(R.drawable.one_voice_play);
                    animationWave(false);
                    break;
                case IDLE_STATE:
                    start.setImageResource(R.drawable.one_voice_play);
                    // Clearing play on idle means the next tap calls startPlay rather than
                    // pausePlay, and the label returns to the stored total.
                    play = false;
                    animationWave(false);
                    setTime(second);
                    break;
            }
        }

        @Override
        public void onPlayingProgress(int currentPosition, int duration, float progress) {
            // Overwrites the total shown by setTime until the idle state restores it.
            time.setText(currentPosition+"s");
        }

        @Override
        public void onError(MediaPlayUtils.State state) {
            // Uses the same toast message as the empty-URL case and resets the flag, icon and
            // animation, so the next tap retries startPlay.
            UIUtils.showToast(getContext().getString(R.string.dizc));
            play = false;
            start.setImageResource(R.drawable.one_voice_play);
            animationWave(false);
        }

    };
}
