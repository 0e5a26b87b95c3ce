/*
 * Spins the wheel it contains. It finds the first RotatePan in its own subtree, depth first, and
 * animates that view's rotation property with one ObjectAnimator. The spin decelerates for
 * DURATION ms and ends with the chosen slot under the top pointer, after which the
 * AnimationEndListener receives the slot index. Only one spin runs at a time, and detaching the
 * layout cancels a running spin without notifying the listener.
 */
package com.pelrorel.voice1v1call.turntable.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * Holds the wheel (a RotatePan child) and spins it onto a slot.
 */
public class LuckPanLayout extends RelativeLayout {

    /**
     * Full turns made before the wheel settles.
     */
    private static final int ROUNDS = 6;
    /**
     * Length of a spin in milliseconds, not counting the start delay.
     */
    private static final long DURATION = 4000;

    private AnimationEndListener animationEndListener;
    private ObjectAnimator animator;

    public LuckPanLayout(Context context) {
        super(context);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckPanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        animationEndListener = listener;
    }

    public boolean isRotating() {
        // isStarted is already true during the start delay, so a spin that is scheduled but has
        // not moved yet also counts as rotating.
        return animator != null && animator.isStarted();
    }

    /**
     * Spins the wheel after delay ms and stops with slot pos under the pointer; the listener then
     * gets pos. A spin that is still running is not interrupted.
     */
    public void rotate(final int pos, int delay) {
        final RotatePan pan = findPan(this);
        if (pan == null || isRotating()) {
            return;
        }
        // Reducing the current rotation mod 360 keeps the animation range small, whatever rotation
        // the wheel was left at.
        float start = pan.getRotation() % 360f;
        // Example: pos 2 gives angleOf 270, so end is 6 × 360 + 270 = 2430. start is below 360, so
        // the wheel always turns forward by more than five full turns.
        float end = ROUNDS * 360f + RotatePan.angleOf(pos);
        animator = ObjectAnimator.ofFloat(pan, "rotation", start, end);
        animator.setDuration(DURATION);
        // Negative delays are treated as 0.
        animator.setStartDelay(Math.max(delay, 0));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 2430 and 270 give the same picture, so resetting to angleOf(pos) keeps the
                // rotation value small for the next spin without a visible jump.
                pan.setRotation(RotatePan.angleOf(pos));
                if (animationEndListener != null) {
                    animationEndListener.endAnimation(pos);
                }
            }
        });
        animator.start();
    }

    private static RotatePan findPan(View view) {
        // Recursion returns the first RotatePan met, searching each child's subtree in order.
        if (view instanceof RotatePan) {
            return (RotatePan) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RotatePan pan = findPan(group.getChildAt(i));
                if (pan != null) {
                    return pan;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // cancel also triggers onAnimationEnd, so listeners are removed first; otherwise a
            // detached layout would reset the wheel and report a result.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    public interface AnimationEndListener {
        void endAnimation(int position);
    }
}
