/*
 * Shows incoming gifts as rows in a LinearLayout, folds repeats of the same gift into one row, and
 * drops rows that go quiet. showGift finds a row by the gift's URL-derived tag. A new gift gets a
 * recycled or freshly inflated row, placed on top and animated in. A repeat refreshes the row's
 * timestamp and count and pulses its price with NumAnim. resume starts a 100 ms timer whose
 * UI-thread ticks remove rows whose icon timestamp is at least 3 seconds old, and pause or cancel
 * stop it. Removed rows go back, through a detach listener, into a small pool that addGiftView
 * draws from first.
 */
package com.pelrorel.voice1v1call;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class CustomGiftView extends LinearLayout {
    private static final String LOG_TAG = "CustomGiftView";
    /**
     * Pool of detached rows kept for reuse; views are added only by the detach listener in
     * addGiftView, which caps it at 5.
     */
    private List<View> giftViewCollection = new ArrayList<>();
    /**
     * A new Timer is created by each resume, since a cancelled Timer cannot schedule again; pause
     * and cancel stop it but leave the reference set.
     */
    private Timer timer;

    public CustomGiftView(Context context) {
        this(context, null);
    }

    /**
     * Stops the expiry ticks, so rows stay on screen until resume is called again.
     */
    public void pause() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Restarts the expiry checks; the first tick runs at once, and rows already 3 seconds old are
     * then removed one per tick.
     */
    public void resume() {
        clearTiming();
    }

    private void clearTiming() {
        // The Timer thread only posts; the child scan runs on the UI thread, where the views may
        // be touched.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    public void run() {

                        // Posted to the UI thread every 100 ms by the Timer, with no initial delay.
                        // Each tick removes at most one expired row because of the break below.
                        int countPos = getChildCount();
                        for (int i = 0; i < countPos; i++) {
                            View v = getChildAt(i);
                            ImageView giftIcon = (ImageView) v.findViewById(R.id.gift_icon);
                            // Each child must carry the Long timestamp that showGift stores on its
                            // icon whenever the gift arrives.
                            Long stamp = (Long) giftIcon.getTag();

                            // remove a gift that has not been refreshed for 3 seconds
                            if (System.currentTimeMillis() - stamp >= 3000L) {
                                // The scan and the removal both run on the UI thread, so the index
                                // still matches. Any exception from the removal is swallowed.
                                try {
                                    removeViewAt(i);
                                } catch (Exception e) {

                                }
                                break;
                            }
                        }
                    }
                });
            }
        };
        // Cancelling the old timer first keeps repeated resume calls from running two tick streams
        // at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(task, 0, 100);
    }

    public CustomGiftView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomGiftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Data for one gift event; showGift reads giftUrl and giftPrice directly and uses getGiftID as
     * the row key.
     */
    public static class GiftInfo {
        private String giftUrl;
        public String giftPrice;
        private String senderFace;
        private String senderNickName;
        private int giftID;

        public String getSenderFace() {
            return senderFace;
        }

        public void setSenderFace(String senderFace) {
            this.senderFace = senderFace;
        }

        public String getSenderNickName() {
            return senderNickName;
        }

        public void setSenderNickName(String senderNickName) {
            this.senderNickName = senderNickName;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        /**
         * The key comes from MD5Utils.generate over giftUrl, not from the stored giftID, so gifts
         * whose URLs give the same string share one row.
         */
        public String getGiftID() {
            return MD5Utils.generate(giftUrl);
        }

        public void setGiftID(int giftID) {
            this.giftID = giftID;
        }
    }

    /**
     * Hands out a row view: a pooled one if any, otherwise a fresh inflation with wrap-content
     * size and a 10 px top margin.
     */
    private View addGiftView() {
        View v;
        if (giftViewCollection.size() <= 0) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_gift, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 10;
            v.setLayoutParams(layoutParams);
            // The listener is attached once, at inflation, and stays with the view through reuse;
            // each time the row leaves the window it goes back into the pool unless 5 are already
            // held.
            v.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (giftViewCollection.size() < 5) {
                        giftViewCollection.add(v);
                    }
                }
            });
        } else {
            // Takes the oldest pooled view; showGift overwrites its old tags, text and icon before
            // it is shown.
            v = giftViewCollection.remove(0);
        }
        return v;
    }

    /**
     * New gifts start with count 1 and the current time; repeats count up and restart the 3 second
     * expiry.
     */
    @SuppressLint("SetTextI18n")
    public void showGift(GiftInfo giftInfo) {
        // Searches this layout's descendants for a view whose tag equals the gift key; each row's
        // tag is set to that key when it is inserted.
        View findView = findViewWithTag(giftInfo.getGiftID());
        if (findView == null) {
            View view = addGiftView();
            view.setTag(giftInfo.getGiftID());
            ImageView giftIcon = (ImageView) view.findViewById(R.id.gift_icon);
            loadImage(giftIcon, giftInfo.giftUrl);
            TextView giftPrice = (TextView) view.findViewById(R.id.gift_price);
            giftPrice.setText(giftInfo.giftPrice);
            giftIcon.setTag(System.currentTimeMillis());
            giftPrice.setTag(1);
            // Index 0 puts the newest gift at the top of the list.
            addView(view, 0);
            AnimationSet animationSet;
            animationSet = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.gift_in);
            view.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d("gao", CustomGiftView.this.getHeight() + "");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        } else {
            // A repeated gift at index 3 or beyond is pulled back to the top, while rows at 0-2
            // keep their place. For example, with five rows, a repeat at index 4 moves to 0 and
            // the others shift down one.
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (findView.equals(view)) {
                    if (i >= 3) {
                        removeView(findView);
                        addView(findView, 0);
                        // removeView can detach the row, and its listener then pools it; taking it
                        // back out keeps addGiftView from handing out a row that is still on
                        // screen.
                        giftViewCollection.remove(findView);
                    }
                }
            }
            ImageView giftIcon = (ImageView) findView.findViewById(R.id.gift_icon);
            TextView giftPrice = (TextView) findView.findViewById(R.id.gift_price);
            // The price view's tag holds the running count as an Integer. It is incremented and
            // stored here, but the text shown stays the price.
            int count = (int) giftPrice.getTag() + 1;
            giftPrice.setText(giftInfo.giftPrice);
            giftPrice.setTag(count);
            // A fresh timestamp puts off removal by the timer for another 3 seconds.
            giftIcon.setTag(System.currentTimeMillis());
            NumAnim animT = new NumAnim();
            animT.start(giftPrice);
            // Stored after start, so the next repeat's NumAnim can find this one and stop it.
            giftPrice.setTag(R.id.tag_imageview, animT);

        }
    }

    /**
     * Pulse played on a gift's price view each time the same gift repeats.
     */
    public static class NumAnim {
        private NumAnim lastNumAnim;
        private Animator lastAnimator = null;

        public void start(final View v) {
            // Looks up an earlier NumAnim stored on the view under R.id.tag_imageview and
            // stops its animator, if one is set.
            lastNumAnim = (NumAnim) v.getTag(R.id.tag_imageview);
            if (lastNumAnim != null) {
                if (lastNumAnim.lastAnimator != null) {
                    // Listeners are removed before end, so ending the old pulse fires no
                    // callbacks; end snaps it to its final values before the new pulse begins.
                    lastNumAnim.lastAnimator.removeAllListeners();
                    lastNumAnim.lastAnimator.end();
                    lastNumAnim.lastAnimator.cancel();
                }
            }
            // Phase one, 70 ms: scale starts at 3 and shrinks to 0.5 while alpha goes to 0.8.
            // Phase two, 140 ms: scale to 1.2 and alpha to 1. Phase three, 140 ms: scale settles
            // at 1. The three phases play in sequence, 350 ms in all.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 3f, 0.5f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 3f, 0.5f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0.8f);
            AnimatorSet animatorSet1 = new AnimatorSet();
            animatorSet1.setDuration(70);
            animatorSet1.setInterpolator(new LinearInterpolator());
            animatorSet1.playTogether(scaleX, scaleY, alpha);
            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(v, "scaleX", 1.2f);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(v, "scaleY", 1.2f);
            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(v, "alpha", 1f);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.setDuration(140);
            animatorSet2.setInterpolator(new LinearInterpolator());
            animatorSet2.playTogether(scaleX2, scaleY2, alpha2);
            ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(v, "scaleX", 1.0f);
            ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(v, "scaleY", 1.0f);
            AnimatorSet animatorSet3 = new AnimatorSet();
            animatorSet3.setDuration(140);
            animatorSet3.setInterpolator(new LinearInterpolator());
            animatorSet3.playTogether(scaleX3, scaleY3);
            AnimatorSet animatorSet4 = new AnimatorSet();
            animatorSet4.playSequentially(animatorSet1, animatorSet2, animatorSet3);
            animatorSet4.playSequentially();
            // Kept so the next NumAnim on this view can stop it.
            lastAnimator = animatorSet4;
            animatorSet4.start();
        }
    }

    // loaded by reflection so this module does not depend on the image library
    private void loadImage(ImageView imageView, String giftUrl) {
        try {
            // Looks up ImageLoader by name and calls its static load(ImageView, String). If the
            // class or method is absent, the stack trace is printed and the icon keeps whatever it
            // showed before.
            Class<?> rLoader = CustomGiftView.class.getClassLoader().loadClass("com.dalmerel.net.image.ImageLoader");
            Log.i(LOG_TAG, rLoader.getSimpleName());
            rLoader.getMethod("load", new Class[]{ImageView.class, String.class})
                    .invoke(null, imageView, giftUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
