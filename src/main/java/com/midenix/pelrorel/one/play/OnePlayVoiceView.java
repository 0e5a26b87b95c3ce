/*
 * Voice player view that inflates a play button, a wave animation and a duration text, and toggles
 * playback of mUrl through a lazily created MediaPlayUtils when the play area is tapped. Each tap
 * first checks storage permission, then hands the player to the OnVoicePlayListener, then starts
 * or pauses and flips the play flag. The state listener keeps the icon, animation and time text in
 * step with the player. setTime stores the seconds value that the idle state and stop() put back
 * in the text.
 */
package com.midenix.pelrorel.one.play;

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

public class OnePlayVoiceView extends FrameLayout {

	private ImageView start, anim;
	private LinearLayout layout;
	private TextView time;
	private AnimationDrawable animationDrawable;
	/**
	 * play tracks whether this view believes audio is playing; clicked, when true, makes the view
	 * take touches away from its children.
	 */
	private boolean play, clicked;
	private MediaPlayUtils playUtils;
	private String mUrl;
	private OnVoicePlayListener mListener;
	/**
	 * Value last given to setTime, restored in the text when playback goes idle or stop() is
	 * called.
	 */
	private int second;

	public OnePlayVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.one_play_voice_view, this);
		initView(root);
	}

	/**
	 * Returning true intercepts every touch, so the play area gets no clicks; setClicked(true)
	 * disables playback without changing the look.
	 */
	@Override public boolean onInterceptTouchEvent(MotionEvent ev) {
		return clicked;
	}

	public void setClicked(boolean click){
		clicked = click;
	}

	private void initView(View root) {
		start = root.findViewById(R.id.voice_play_start);
		anim = root.findViewById(R.id.voice_play_anim);
		layout = root.findViewById(R.id.voice_play_layout);
		time = root.findViewById(R.id.voice_play_time);
		// The anim view's background must be an AnimationDrawable, or this cast throws during
		// construction.
		animationDrawable = (AnimationDrawable) anim.getBackground();
		int dip2px = UIUtils.dip2px(10);
		UIUtils.expandViewTouchDelegate(layout, dip2px, dip2px, dip2px, dip2px);
		layout.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
					playVoice();
				}
			}
		});
		setLayoutBg(true);
	}

	/**
	 * A missing permission is requested and false returned, so that tap does nothing and the user
	 * must tap again after granting; the context must be an Activity for the cast.
	 */
	public boolean checkSelfPermission(String permission, int requestCode) {
		if (ContextCompat.checkSelfPermission(getContext(),
				permission)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions((Activity) getContext(),
					new String[]{permission},
					requestCode);
			return false;
		} else {
			return true;
		}
	}

	public boolean isPlay() {
		return play;
	}

	public void setPlayListener(OnVoicePlayListener listener) {
		mListener = listener;
	}

	private void playVoice() {
		if (playUtils == null) {
			playUtils = new MediaPlayUtils();
		}
		// The listener receives the player before the toggle, so the host can act on it before
		// this view starts or pauses.
		if (mListener != null) {
			mListener.voicePlay(playUtils);
		}
		if (!StringUtils.isEmpty(mUrl)) {
			if (!play) {
				playUtils.startPlay(mUrl, listener);
			} else {
				playUtils.pausePlay();
			}
			// The flag flips only after a start or pause call; an empty URL shows a toast and
			// leaves the state unchanged.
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

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * IDLE is the callback that clears play, so the next tap starts playback again instead of
	 * pausing.
	 */
	private MediaPlayUtils.OnStateChangedListener listener =
			new MediaPlayUtils.OnStateChangedListener() {
				@Override
				public void onStateChanged(MediaPlayUtils.State state) {
					switch (state) {
						case PLAYING_STATE:
							start.setImageResource(R.drawable.one_voice_pause);
							break;
						case PLAYING_PAUSED_STATE:
							start.setImageResource(R.drawable.one_voice_play);
							animationWave(false);
							break;
						case IDLE_STATE:
							start.setImageResource(R.drawable.one_voice_play);
							play = false;
							animationWave(false);
							setTime(second);
							break;
						default:
							break;
					}

				}

				@Override
				public void onPlayingProgress(int currentPosition, int duration, float progress) {
					time.setText(currentPosition + "s");
				}

				@Override
				public void onError(MediaPlayUtils.State state) {
					UIUtils.showToast(getContext().getString(R.string.dizc));
					play = false;
					start.setImageResource(R.drawable.one_voice_play);
					animationWave(false);
				}
			};

	public void setTime(int time) {
		second = time;
		this.time.setText(time + "s");
	}

	public void stop() {
		time.setText(second + "s");
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		// playUtils is only created once playback has been started
		if (playUtils != null) {
			playUtils.stopPlay();
		}
	}

	/**
	 * true sets the play drawable as the button background, false the unplay drawable; initView
	 * starts with true.
	 */
	public void setLayoutBg(boolean play) {
		if (play) {
			start.setBackgroundResource(R.drawable.one_voice_play);
		} else {
			start.setBackgroundResource(R.drawable.one_intro_unplay);
		}
	}

	public interface OnVoicePlayListener {
		void voicePlay(MediaPlayUtils utils);
	}
}
