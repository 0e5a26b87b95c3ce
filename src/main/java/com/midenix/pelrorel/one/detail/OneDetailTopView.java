/*
 * Inflates a profile header layout and fills it from a UserView, a follow-status response and two
 * photo-list responses, each given through its own public setter. The constructor caches every
 * child view first, so all setters depend on initView having run. Tapping the voice row plays or
 * pauses the user's voice clip through MediaPlayUtils, and the `play` flag, the play/pause icon
 * and the wave animation are kept in step by the tap handler, the state listener and stopVoice.
 * The two picture adapters are created lazily and then reused, and the UserView reaches them
 * whichever of setUserView or the photo setters runs first.
 */
package com.midenix.pelrorel.one.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.MediaPlayUtils.OnStateChangedListener;
import com.dalmerel.common.utils.MediaPlayUtils.State;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.AreaView;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse.PhotosBean;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;
import com.midenix.pelrorel.one.myspace.attention.OneAttentionUtil;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class OneDetailTopView extends RelativeLayout {
	/**
	 * Taken from the user's voice sign in setUserView; when empty the voice row is hidden and taps
	 * do nothing.
	 */
	private String voiceUrl;
	private Context mContext;

	private ImageView portrait, sex, emotion, playVoice, startFlag;
	private TextView nick, address, age, online, emotionTv, attention, attentionCount;
	private TextView picMore, secretMore, picTitle, secretTitle;
	private LinearLayout voiceSign, userLayout, attentionLayout, picLayout, secretLayout;
	private RecyclerView mRecyclerView, secretRecycler;
	private RelativeLayout topLayout;
	private OneDetailPictureAdapter adapter, secretAdapter;
	private AnimationDrawable animationDrawable;
	/**
	 * Decides whether the next accepted tap calls startPlay (false) or pausePlay (true).
	 */
	private boolean play;
	private MediaPlayUtils playUtils;
	private UserView userView;
	private TextView userId;

	/**
	 * Only the XML-inflation constructor exists; initView runs before playUtils is created, and
	 * nothing in initView touches the player.
	 */
	public OneDetailTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		playUtils = new MediaPlayUtils();
	}

	public void setUserView(final UserView userView) {
		// The cast only works while topLayout sits inside a LinearLayout in the inflated layout; a
		// height equal to the screen width makes the header square, e.g. 1080 px wide gives 1080
		// px tall.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
		params.height = UIUtils.getScreenWidth();
		topLayout.setLayoutParams(params);

		this.userView = userView;
		ImageLoader.load(portrait, userView.getUserIcon(), R.drawable.one_portrait_default_big);
		nick.setText(userView.getNickName());
		if (Utils.containCertUser(userView.getUserId())) {
			// setCompoundDrawables draws with the bounds as given, so the 57x15 dp size has to be
			// set before the call.
			Drawable ivAuthentication = UIUtils.getDrawable(R.drawable.one_ico_offcuser);
			ivAuthentication.setBounds(0, 0, UIUtils.dip2px(57), UIUtils.dip2px(15));
			nick.setCompoundDrawables(null, null, ivAuthentication, null); 
		}
		AreaView area = userView.getArea();
		// With no area the address view keeps whatever text it already had.
		if(area != null) {
			address.setText(area.getCityName());
		}
		age.setText(userView.getAge() + UIUtils.getString(R.string.sui));
		if (!StringUtils.isEmpty(userView.getActiveTimeString())) {
			online.setText(userView.getActiveTimeString());
		} else {
			online.setText(R.string.zaix);
		}
		emotion.setVisibility(View.GONE);
		emotionTv.setVisibility(View.GONE);
		voiceUrl = userView.getVoiceSign();
		// Only a sex value of 1 picks the female icon; any other value, including 0, picks the
		// male icon.
		sex.setImageResource(userView.getSex() == 1 ? R.drawable.detail_icon_female : R.drawable.detail_icon_male);
		
		if (StringUtils.isEmpty(voiceUrl)) {
			voiceSign.setVisibility(GONE);
		} else {
			voiceSign.setVisibility(VISIBLE);
		}
		int padding = UIUtils.dip2px(10);
		// Grows the voice row's tap area by 10 dp on every side without changing its layout.
		UIUtils.expandViewTouchDelegate(voiceSign, padding, padding, padding, padding);
		voiceSign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If storage permission is missing, the check requests it and returns false, so
				// that tap neither plays nor flips `play`; the user has to tap again once
				// permission is granted.
				if (OneDetailTopView.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 0) && !StringUtils.isEmpty(voiceUrl)) {
					if (!play) {
						playUtils.startPlay(voiceUrl, listener);
					} else {
						playUtils.pausePlay();
					}
					// play flips on an accepted tap; the idle state, onError and stopVoice clear it.
					play = !play;
					animationWave(play);
				}
			}
		});
		// A long press on the nickname reveals the user id line, which has no way to be hidden
		// again.
		nick.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				userId.setVisibility(VISIBLE);
				userId.setText("id: " + userView.getUserId());
				return true;
			}
		});

		// initView leaves userLayout INVISIBLE, so the user block only appears once data has been
		// bound here.
		userLayout.setVisibility(VISIBLE);

		// The photo setters may have created the adapters before this call; those adapters get the
		// user here, and later ones get it when they are created.
		if (adapter != null) {
			adapter.setUserView(userView);
		}

		if (secretAdapter != null && userView != null) {
			secretAdapter.setUserView(userView);
		}
	}

	/**
	 * Receives player callbacks and resets the icon and wave animation; progress updates are
	 * ignored.
	 */
	private OnStateChangedListener listener = new OnStateChangedListener() {

		public void onPlayingProgress(int currentDuration, int totalDuration, float progress) {
		}

		@Override
		public void onStateChanged(State state) {
			switch (state) {
			case IDLE_STATE:
				play = false;
				// Puts the play icon back and stops the wave so the idle UI matches the cleared
				// flag.
				startFlag.setImageResource(R.drawable.pp_mine_intro_play);
				animationWave(false);
				break;

			case PLAYING_STATE:
				startFlag.setImageResource(R.drawable.pp_mine_intro_pause);
				break;

			// A pause only changes visuals; the tap handler has already set `play` to false.
			case PLAYING_PAUSED_STATE:
				startFlag.setImageResource(R.drawable.pp_mine_intro_play);
				animationWave(false);
				break;

			default:
				break;
			}
		}

		@Override
		public void onError(State idleState) {
			UIUtils.showToast(getContext().getString(R.string.dizc));
			play = false;
			startFlag.setImageResource(R.drawable.pp_mine_intro_play);
			animationWave(false);
		}
	};

	/**
	 * An isFollow of 0 shows white, clickable follow text with the follower count; any other value
	 * shows the followed label greyed out and not clickable.
	 */
	public void setAttentionCount(final RelationShipStatusResponse response) {
		attention.setVisibility(View.VISIBLE);
		if (response.getIsFollow() == 0) {
			attention.setTextColor(Color.WHITE);
			attentionCount.setTextColor(Color.WHITE);
			attentionLayout.setClickable(true);
			attentionCount.setText("" + response.getFollowerCount());
			attention.setText(getContext().getString(R.string.jiagz));
			attentionLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (userView != null) {
						// Passes the follower count captured at binding time and the three views,
						// so OneAttentionUtil can update the count and label itself.
						OneAttentionUtil.attention(userView.getUserId(), response.getFollowerCount(),1, attentionCount, attention,attentionLayout);
					}
				}
			});
		} else {
			attention.setTextColor(Color.parseColor("#9c9c9c"));
			attentionCount.setTextColor(Color.parseColor("#9c9c9c"));
			attentionLayout.setClickable(false);
			attention.setText(getContext().getString(R.string.yigz));
			attentionCount.setText("" + response.getFollowerCount());
		}
	}

	/**
	 * animationDrawable is playVoice's background, so starting and stopping it animates that view
	 * directly.
	 */
	private void animationWave(boolean flag) {
		if (flag) {
			animationDrawable.start();
		} else {
			animationDrawable.stop();
		}
	}

	/**
	 * Inflating with `this` as root attaches the layout to this view, so every findViewById below
	 * searches this view's own children.
	 */
	private void initView(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.one_detail_top_layout, this);
		
		topLayout= (RelativeLayout) view.findViewById(R.id.one_detail_top_recommend);
		portrait = (ImageView) view.findViewById(R.id.detail_portrait);
		nick = (TextView) view.findViewById(R.id.detail_nick);
		sex = (ImageView) view.findViewById(R.id.detail_sex);
		age = (TextView) view.findViewById(R.id.detail_age);
		address = (TextView) view.findViewById(R.id.detail_address);
		online = (TextView) view.findViewById(R.id.detail_online);
		emotion = (ImageView) view.findViewById(R.id.detail_emotion);
		emotionTv = (TextView) view.findViewById(R.id.detail_emotion_tv);
		startFlag = (ImageView) view.findViewById(R.id.detail_voice_start);
		playVoice = (ImageView) view.findViewById(R.id.detail_voice_bg);
		// The cast requires the layout to give detail_voice_bg an animation-list background.
		animationDrawable = (AnimationDrawable) playVoice.getBackground();
		mRecyclerView = (RecyclerView) view.findViewById(R.id.detail_total_picture);
		voiceSign = (LinearLayout) view.findViewById(R.id.detail_voice_sign);
		userLayout = (LinearLayout) view.findViewById(R.id.detail_user_layout);
		userId = (TextView) view.findViewById(R.id.detail_user_id);
		
		userLayout.setVisibility(View.INVISIBLE);
		attention = (TextView) view.findViewById(R.id.detail_attention);
		attentionCount = (TextView) view.findViewById(R.id.detail_attention_count);
		attentionLayout = (LinearLayout) view.findViewById(R.id.detail_attention_layout);

		picLayout = (LinearLayout) view.findViewById(R.id.detail_pic_layout);
		picMore = (TextView) view.findViewById(R.id.detail_pic_count);
		picTitle = (TextView) view.findViewById(R.id.detail_pic_title);

		secretLayout = (LinearLayout) view.findViewById(R.id.detail_secret_layout);
		secretMore = (TextView) view.findViewById(R.id.detail_secret_count);
		secretTitle = (TextView) view.findViewById(R.id.detail_secret_title);
		secretRecycler = (RecyclerView) view.findViewById(R.id.detail_secret_picture);
	}

	/**
	 * A photos state of 1 hides the section; otherwise a non-empty list shows the title with its
	 * size, e.g. 6 photos gives the wodx text plus " (6)" and shows the more link because 6 > 4,
	 * and an empty list hides the section.
	 */
	public void setPhotos(final OneGetUserPhotosResponse photos) {
		if (photos.getMyPhotosState() == 1) {
			picLayout.setVisibility(View.GONE);
		} else {
			if (CollectionUtils.hasData(photos.getPhotos())) {
				picTitle.setText(UIUtils.getString(R.string.wodx) + " (" + photos.getPhotos().size() + ")");
				picLayout.setVisibility(View.VISIBLE);
				if (photos.getPhotos().size() > 4) {
					picMore.setVisibility(View.VISIBLE);
					picMore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startAlbumActivity(photos.getPhotos(), false);
						}
					});
				} else {
					picMore.setVisibility(View.GONE);
				}
				// Layout manager and item decoration are added only when the adapter is first
				// created; later calls swap the list in, so decorations are not stacked.
				if (adapter == null) {
					// The cast requires the response to hold its photos in an ArrayList.
					adapter = new OneDetailPictureAdapter(getContext(), (ArrayList<PhotosBean>) photos.getPhotos(), false);
					mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
					mRecyclerView.addItemDecoration(new OneDetailItemDecoration());
					mRecyclerView.setAdapter(adapter);
					if (userView != null) {
						adapter.setUserView(userView);
					}
				} else {
					adapter.setPhotos((ArrayList<PhotosBean>) photos.getPhotos(), false);
					adapter.notifyDataSetChanged();
				}
			} else {
				picLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same flow as setPhotos, but the adapter and album are created in secret mode, and the
	 * IS_SHOW_ALIPAY flag decides the final visibility.
	 */
	public void setSecretPhotos(final OneGetUserPhotosResponse photos) {
		if (photos.getMyPhotosState() == 1) {
			secretLayout.setVisibility(View.GONE);
		} else {
			if (CollectionUtils.hasData(photos.getPhotos())) {
				secretTitle.setText(UIUtils.getString(R.string.wods) + " (" + photos.getPhotos().size() + ")");
				secretLayout.setVisibility(View.VISIBLE);
				if (photos.getPhotos().size() > 4) {
					secretMore.setVisibility(View.VISIBLE);
					secretMore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startAlbumActivity(photos.getPhotos(), true);
						}
					});
				} else {
					secretMore.setVisibility(View.GONE);
				}
				if (secretAdapter == null) {
					secretAdapter = new OneDetailPictureAdapter(getContext(), (ArrayList<PhotosBean>) photos.getPhotos(), true);
					secretRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
					secretRecycler.addItemDecoration(new OneDetailItemDecoration());
					secretRecycler.setAdapter(secretAdapter);
					if (userView != null) {
						secretAdapter.setUserView(userView);
					}
				} else {
					secretAdapter.setPhotos((ArrayList<PhotosBean>) photos.getPhotos(), true);
					secretAdapter.notifyDataSetChanged();
				}
				// This overrides the VISIBLE set above: the section stays visible only while
				// IS_SHOW_ALIPAY is 0.
				if (Constants.IS_SHOW_ALIPAY == 0) {
					secretLayout.setVisibility(View.VISIBLE);
				} else {
					secretLayout.setVisibility(View.GONE);
				}
			} else {
				secretLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the full album with the list, the secret flag and, when known, the user's sex, icon
	 * and nickname. For a secret album it first writes the user id and a source value of 7 into
	 * shared Constants fields.
	 */
	private void startAlbumActivity(List<PhotosBean> photos, boolean isSecret) {
		Intent intent = new Intent(mContext, OneDetailPhotoActivity.class);
		Bundle bundle = new Bundle();
		// The cast requires an ArrayList of Parcelable PhotosBean items.
		bundle.putParcelableArrayList("album", (ArrayList<? extends Parcelable>) photos);
		// Always 4, the same count above which the more link is shown.
		bundle.putInt("index", 4);
		if (isSecret && userView != null) {
			Constants.payId = userView.getUserId();
			Constants.payFrom = 7;
		}
		bundle.putBoolean("secret", isSecret);
		if (userView != null) {
			bundle.putInt("sex", userView.getSex());
			bundle.putString("userIcon", userView.getUserIcon());
			bundle.putString("nickName", userView.getNickName());
		}
		intent.putExtras(bundle);
		((Activity) mContext).startActivityForResult(intent, 17);
	}

	/**
	 * Lets the host stop playback from outside, e.g. when the screen is left, stopping the
	 * animation only if it is running.
	 */
	public void stopVoice() {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		playUtils.stopPlay();
		play = false;
	}


	/**
	 * Returns true only when the permission is already granted; otherwise it fires the request and
	 * returns false at once without waiting for the answer, and the context must be an Activity.
	 */
	public static boolean checkSelfPermission(Context context, final String permission, int requestCode) {
		if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions((Activity) context, new String[] {permission}, requestCode);
			return false;
		}
		return true;
	}
}
