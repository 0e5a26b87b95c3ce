/*
 * Runs an endlessly repeating one-second animation on the given view that dips scaleY to 0.4 and
 * alpha to 0.6 and back to 1. cancel stops it and puts scale and alpha back to 1; with a null
 * view, start does nothing.
 */
package com.midenix.pelrorel.view.custome;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Plays the pulsing wave shown while a recording runs.
 */
public class WaveHelper {

    private final View mWaveView;
    private ObjectAnimator mAnimator;

    public WaveHelper(View waveView) {
        mWaveView = waveView;
    }

    public void start() {
        if (mWaveView == null) {
            return;
        }
        // Cancelling first keeps a single animator on the view, so calling start twice does not
        // stack two animations.
        cancel();
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.4f, 1f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.6f, 1f);
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(mWaveView, scaleY, alpha);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mWaveView != null) {
            mWaveView.setScaleY(1f);
            mWaveView.setAlpha(1f);
        }
    }
}
