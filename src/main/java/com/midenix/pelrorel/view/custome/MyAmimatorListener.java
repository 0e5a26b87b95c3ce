package com.midenix.pelrorel.view.custome;

import android.animation.Animator;

/**
 * Animator listener with empty callbacks, so users override only the one they need.
 */
public class MyAmimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
