/*
 * Full-screen popup offering publish options for a dynamic post, with three menu items that bounce
 * into place as soon as it is built. The constructor inflates and sizes the window, then
 * initDynamicPublish wires the views and starts the opening animation. The close button plays the
 * reverse animation, and the popup dismisses itself only once that animation ends. The voice item
 * opens SoundRecordActivity in its dynamic-post mode.
 */
package com.midenix.pelrorel.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.view.activityimpl.SoundRecordActivity;

public class SendDynamicPop extends PopupWindow {
    /**
     * Root of the inflated layout, so the window and every item lookup share one view tree.
     */
    private final View contentView;
    private RelativeLayout publishLayout;
    ImageView publicPhoto, publicVoice, publicVideo;
    View publishVideoMenuItem, publishImageMenuItem, publishVoiceMenuItem;
    private Context context;

    public SendDynamicPop(Activity context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_publish_dynamic, null);
        // Forces the publish panel visible, whatever visibility the layout gives it.
        contentView.findViewById(R.id.dynamic_publish_hidden).setVisibility(
                View.VISIBLE);
        setContentView(contentView);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // Being focusable lets the back key dismiss the popup directly, without the exit animation
        // that the close button plays.
        setFocusable(true);
        setOutsideTouchable(true);
        initDynamicPublish(contentView);
    }

    // 动态发布初始化
    private void initDynamicPublish(View contentView) {

        // The three menu items are kept in fields because both animation methods move them.
        publishVideoMenuItem = contentView
                .findViewById(R.id.video_publish_layout);
        publishImageMenuItem = contentView
                .findViewById(R.id.img_publish_layout);
        publishVoiceMenuItem = contentView
                .findViewById(R.id.voice_publish_layout);
        publishLayout = (RelativeLayout) contentView
                .findViewById(R.id.dynamic_publish_hidden);
        // An empty listener still makes the panel clickable, so taps on it are consumed there
        // rather than passed to views behind it.
        publishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Runs at construction, so the opening animation begins when the popup is created rather
        // than when the caller shows it.
        startPublishMenuAnim();
        contentView.findViewById(R.id.dynamic_publish_hidden_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startBackPublishMenuAnim();
                    }
                });
        publicPhoto = (ImageView) contentView.findViewById(R.id.publish_photo);
        publicPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        publicVoice = (ImageView) contentView.findViewById(R.id.publish_voice);
        publicVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Launches the recorder from the popup's Activity with KEY_FLAG set to
                // FLAG_DYNAMIC; the popup is not dismissed here.
                Intent i = new Intent(context, SoundRecordActivity.class);
                i.putExtra("KEY_FLAG", SoundRecordActivity.FLAG_DYNAMIC);
                context.startActivity(i);
            }
        });
        publicVideo = (ImageView) contentView.findViewById(R.id.publish_video);
        publicVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Each item animates translationY from its current value to -30 pixels. From rest at 0, that
     * lifts all three items 30 px together over 500 ms, and the bounce interpolator makes them
     * settle with rebounds.
     */
    private void startPublishMenuAnim() {
        ObjectAnimator mAnimatorVideo, mAnimatorPhoto, mAnimatorVoice;
        mAnimatorVideo = ObjectAnimator.ofFloat(publishVideoMenuItem,
                "translationY", -30);
        mAnimatorPhoto = ObjectAnimator.ofFloat(publishImageMenuItem,
                "translationY", -30);
        mAnimatorVoice = ObjectAnimator.ofFloat(publishVoiceMenuItem,
                "translationY", -30);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.playTogether(mAnimatorVideo, mAnimatorPhoto,
                mAnimatorVoice);
        animatorSet.start();
    }

    /**
     * Starting from -30 after the opening animation, each item travels to +100, which is 130 px
     * downward, in 500 ms. The popup is dismissed only in the end listener, so the items are seen
     * leaving before the window closes.
     */
    private void startBackPublishMenuAnim() {
        ObjectAnimator mAnimatorVideo, mAnimatorPhoto, mAnimatorVoice;
        mAnimatorVideo = ObjectAnimator.ofFloat(publishVideoMenuItem,
                "translationY", +100);
        mAnimatorPhoto = ObjectAnimator.ofFloat(publishImageMenuItem,
                "translationY", +100);
        mAnimatorVoice = ObjectAnimator.ofFloat(publishVoiceMenuItem,
                "translationY", +100);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.playTogether(mAnimatorVideo, mAnimatorPhoto,
                mAnimatorVoice);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }
        });
        animatorSet.start();

    }
}
