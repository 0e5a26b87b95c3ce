/*
 * Wraps a start icon, a wave animation and a tappable layout into one view that plays a voice clip
 * from a URL through MediaPlayUtils. Taps on the layout toggle between starting and pausing the
 * clip, and the play flag records which one comes next. Player state callbacks reset the icon,
 * flag and animation when playback goes idle, pauses or fails. The host supplies the URL with
 * setUrl and can halt everything with stop.
 */
package com.midenix.pelrorel.one.myspace.identity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

/**
 * 语音播放控制
 */
public class OneVoicePlayView extends FrameLayout {

    private ImageView start;
    private ImageView anim;
    private LinearLayout layout;
    /**
     * This comes from anim's background in initView, so the layout must give that view an
     * AnimationDrawable or the cast fails.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Created on the first tap and reused for later taps.
     */
    private MediaPlayUtils playUtils;
    private String mUrl;
    /**
     * True once a tap has started playback. Taps toggle it, and the idle, error and stop paths
     * reset it to false.
     */
    private boolean play;

    public OneVoicePlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.one_voice_play_view, this);
        initView(view);
    }

    private void initView(View view) {
        start = (ImageView) view.findViewById(R.id.voice_play_start);
        anim = (ImageView) view.findViewById(R.id.voice_play_anim);
        layout = (LinearLayout) view.findViewById(R.id.voice_play_layout);
        animationDrawable = (AnimationDrawable) anim.getBackground();
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playVoice();
            }
        });
        setLayoutBg(false);
    }

    /**
     * Keeps the icon and animation in step with the player. Idle, pause and error all stop the
     * wave, and only idle and error also clear play.
     */
    private MediaPlayUtils.OnStateChangedListener listener = new MediaPlayUtils.OnStateChangedListener() {
        @Override
        public void onStateChanged(MediaPlayUtils.State state) {
            switch (state) {
                case IDLE_STATE:
                    play = false;
                    start.setBackgroundResource(R.drawable.pp_mine_intro_play);
                    animationWave(false);
                    break;
                // Only the icon changes here, because playVoice already started the wave
                // animation.
                case PLAYING_STATE:
                    start.setBackgroundResource(R.drawable.pp_mine_intro_pause);
                    break;
                case PLAYING_PAUSED_STATE:
                    start.setBackgroundResource(R.drawable.pp_mine_intro_play);
                    animationWave(false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(MediaPlayUtils.State state) {
            UIUtils.showToast(getContext().getString(R.string.dizc));
            play = false;
            start.setBackgroundResource(R.drawable.pp_record_voice);
            animationWave(false);
        }

        @Override
        public void onPlayingProgress(int current, int total, float percent) {

        }
    };

    private void playVoice() {
        if (playUtils == null) playUtils = new MediaPlayUtils();
        if (!StringUtils.isEmpty(mUrl)) {
            // Taps alternate between start and pause. The first tap starts, the second pauses, and
            // a third calls startPlay again with the same URL.
            if (!play) {
                playUtils.startPlay(mUrl, listener);
            } else {
                playUtils.pausePlay();
            }
            play = !play;
            animationWave(play);
        } else {
            UIUtils.showToast(getContext().getString(R.string.dizc));
        }
    }

    private void animationWave(boolean isPlay) {
        if (isPlay) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    /**
     * Must be called before the first tap. With no URL, a tap only shows a toast.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void stop() {
        if (animationDrawable != null && animationDrawable.isRunning())
            animationDrawable.stop();
        // the player only exists once playback has been started
        if (playUtils != null)
            playUtils.stopPlay();
        play = false;
    }

    /**
     * Only the layout background differs between the two cases. The start icon is reset to the
     * play image either way.
     */
    public void setLayoutBg(boolean isPlay) {
        if (isPlay) {
            layout.setBackgroundResource(R.drawable.one_emotion_media_shape);
            start.setBackgroundResource(R.drawable.pp_mine_intro_play);
        } else {
            layout.setBackgroundResource(R.drawable.one_emotion_media_shape_no);
            start.setBackgroundResource(R.drawable.pp_mine_intro_play);
        }
    }
}
