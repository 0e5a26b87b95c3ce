/*
 * Static helpers for the in-call screen. An incoming gift intent goes through showGiftOnUI, which
 * checks it against the call's user pair, then into startGiftAnimation, which adds a temporary
 * overlay to the video layout and removes it after 2.5 seconds. The gift panel and the top-up
 * screen are opened by explicit broadcast or intent built from a VideoProtocol. Short hangups are
 * posted through Util, and elapsed call time is formatted as mm:ss.
 */
package com.pelrorel.voice1v1call.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrorel.voice1v1call.R;
import com.pelrorel.voice1v1call.Util;
import com.pelrorel.voice1v1call.base.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class VideoUtils {

    /**
     * The label's sign depends on which ids the intent carries. With both ids present, the gift
     * shows only if they equal this call's mUserID and otherUserID, as "+ price". If either id is
     * missing, it always shows as "- price". For a price of "20", a matching pair gives "+ 20" and
     * a mismatch shows nothing.
     */
    public static void showGiftOnUI(Activity mActivity, Intent intent, VideoProtocol protocol, RelativeLayout videoLayout) {
        intent.getStringExtra("gift_name");
        final String giftPrice = intent.getStringExtra("gift_price");
        final String giftPath = intent.getStringExtra("gift_path");
        final String myUserid = intent.getStringExtra("myUserid");
        final String otherUserid = intent.getStringExtra("otherUserid");
        if (myUserid != null && otherUserid != null) {
            if (otherUserid.equals(protocol.otherUserID) && myUserid.equals(protocol.mUserID)) {
                startGiftAnimation(mActivity, videoLayout, giftPath, "+ " + giftPrice);
            }
        } else {
            startGiftAnimation(mActivity, videoLayout, giftPath, "- " + giftPrice);
        }
    }
    /**
     * Timeline from this call: at 0 ms the XML in-animation starts, and when it ends the scale set
     * runs for 1000 ms; at 1500 ms the price appears and slides; at 2500 ms the overlay is
     * removed. Each gift adds its own view, so overlapping gifts stack until their own removal
     * fires.
     */
    private static void startGiftAnimation(final Activity activity,final RelativeLayout videoLayout, String giftPath, String giftPrice) {
        // The view is inflated with no parent, so the XML root's layout params are dropped and the
        // params built below set its size and place.
        final View giftLayout = LayoutInflater.from(activity).inflate(R.layout.video_gift_layout, null);
        ImageView giftIcon = (ImageView) giftLayout.findViewById(R.id.video_gift_icon);
        Util.loadImage(giftIcon,giftPath);
        final TextView priceText = (TextView) giftLayout.findViewById(R.id.video_gift_price);
        priceText.setText(giftPrice);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.leftMargin = Util.dip2px(activity,50);
        giftLayout.setLayoutParams(params);
        videoLayout.addView(giftLayout);
        giftLayout.bringToFront();

        // Both axes share the same keyframes, so the overlay keeps its proportions as it
        // overshoots to 1.7x, dips to 0.7x and settles back to 1.0x; at linear pace over 1000 ms,
        // each of the five segments takes 200 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(giftLayout, "scaleX", 1.0f, 1.7f, 0.7f,1.5f,0.8f,1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(giftLayout, "scaleY", 1.0f, 1.7f, 0.7f,1.5f,0.8f,1.0f);
        // The cast needs the anim resource to have a set as its root; any other root throws
        // ClassCastException here.
        AnimationSet giftInAnim = (AnimationSet) AnimationUtils.loadAnimation(activity,R.anim.video_gift_in);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX,animatorY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(1000);

        // Removal is posted on the overlay itself, so it runs 2500 ms after this call whatever
        // state the animations are in.
        giftLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoLayout.removeView(giftLayout);
            }
        },2500);
        //延迟1.5秒
        priceText.postDelayed(new Runnable() {
            @Override
            public void run() {
                priceText.setVisibility(View.VISIBLE);

                // The price slides up from 6 dp below its place to rest over 500 ms, ending at
                // 2000 ms.
                ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(priceText,"translationY", Util.dip2px(activity, 6),Util.dip2px(activity,0));
                translationYAnim.setDuration(500);
                translationYAnim.start();
            }
        }, 1500);

        giftLayout.startAnimation(giftInAnim);
        giftInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatorSet.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Formats elapsed millis in UTC, so the device time zone does not shift the minutes. Past an
     * hour the value wraps: 3,725,000 ms gives "02:05".
     */
    public static String getCurrentMin(long chatTime) {
        String time = "";
        SimpleDateFormat sdf = null;
            sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        time = sdf.format(new Date(chatTime));
        return time;
    }
    /**
     * setCompoundDrawables uses the drawable's own bounds, so the bounds are set first, here to a
     * 60 dp square. The icon goes above the text and clears the other three sides.
     */
    public static void resetTextDrawable(Context context,TextView textView,int iconId){
        Drawable icon = context.getResources().getDrawable(iconId);
        icon.setBounds(0,0,Util.dip2px(context,60),Util.dip2px(context,60));
        textView.setCompoundDrawables(null,icon,null,null);
    }
    /**
     * 5秒内挂断
     */
    public static void fiveSecondHangup(String toUserId,String fromUserId,int msgTypeId){
        // The request body holds both user ids and the message type. BaseResponse is passed as the
        // response type and null as the last argument, so nothing here handles the reply.
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("toUserId",toUserId);
        params.put("fromUserId",fromUserId);
        params.put("msgTypeId",msgTypeId);
        Util.getNetWorkCallBack("/v2/fiveSecondHangup.dx",params,BaseResponse.class,null);
    }
    /**
     * 去充值页面
     */
    public static void buyCoin(Activity mContext,String chargeId) {
        // The top-up screen is opened by explicit component inside this app's package, with
        // chargeId sent as fromId. If the activity is missing, the exception is only printed, so
        // the call screen keeps running.
        try {
            Intent intent = new Intent();
            intent.putExtra("payFrom", 13);
            intent.putExtra("fromId", chargeId);
            intent.putExtra("tag_from", 2);
            intent.setComponent(new ComponentName(mContext.getApplication().getPackageName(), "com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity"));
            mContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }
    /**
     * A broadcast asks the app to open the gift panel. Code 100006 selects the action, the ids,
     * icon and name come from the protocol, groupId is the current millisecond time, and time
     * carries whatever the timer text shows now.
     */
    public static void showGiftPannel(Activity mContext, VideoProtocol netVideoUser, TextView timeText) {
        //礼物
            Intent mIntent = new Intent("com.pelrorel.voicecall.main");
            mIntent.putExtra("code", 100006);
            mIntent.putExtra("fromId", netVideoUser.mUserID);
            mIntent.putExtra("receiveId", netVideoUser.otherUserID);
            mIntent.putExtra("useIcon", netVideoUser.otherIcon);
            mIntent.putExtra("nickName", netVideoUser.otherNickName);
            mIntent.putExtra("groupId", "" + System.currentTimeMillis());
            mIntent.putExtra("from", 13);
            mIntent.putExtra("time", timeText.getText().toString());
            sendCustomBC(mContext, mIntent);
    }
    /**
     * 系统8.0版本之后，要求显式广播，之前的版本只需要广播动作。
     *
     * @param mIntent
     */
    private static void sendCustomBC(Activity mContext,Intent mIntent) {
        // Any exception while sending is printed and swallowed, so the caller is not interrupted.
        // On newer systems the caller's own Intent gets the component set on it.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mContext.sendBroadcast(mIntent);
            } else {
                mIntent.setComponent(new ComponentName(mContext.getApplication().getPackageName(), "com.midenix.pelrorel.one.replugin.voice.OneVoiceBroadCastReceiver"));
                mContext.sendBroadcast(mIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
