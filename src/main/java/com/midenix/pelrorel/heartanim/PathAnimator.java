/*
 * Animates each heart by adding its view to the parent, building a random path for it, and playing
 * a FloatAnimation that moves the view along that path. An atomic counter shared by all calls goes
 * up when a heart starts and down when it ends. Its current value widens the first bend of each
 * new path. At the end the view is removed on a later pass of the parent's message queue.
 */
package com.midenix.pelrorel.heartanim;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Adds the heart to the parent, moves it along its path while it grows, turns and fades, and
 * removes it at the end.
 */
public class PathAnimator extends AbstractPathAnimator {
    /**
     * Number of hearts started and not yet ended; it starts at zero and is used as the spread
     * factor for new paths.
     */
    private final AtomicInteger mCounter = new AtomicInteger(0);

    public PathAnimator(Config config) {
        super(config);
    }

    @Override
    public void start(final View child, final ViewGroup parent) {
        // The view gets only a size here; its position on screen comes from the animation matrix,
        // which translates it to points on the path.
        parent.addView(child, new ViewGroup.LayoutParams(mConfig.heartWidth, mConfig.heartHeight));
        // createPath must run after addView, because it reads the height of the child's parent.
        // The counter's new value is the factor: with three hearts in flight, bezierFactor 6 and a
        // random x offset of 60, the first control point moves 60 * 3 / 6 = 30 to one side.
        FloatAnimation anim = new FloatAnimation(createPath(child, mCounter.incrementAndGet()), randomRotation(), parent, child);
        anim.setDuration(mConfig.animDuration);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted, so the parent is not changed while it is still inside this
                // child's animation callback.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(child);
                    }
                });
                // The decrement runs right away, not in the posted task, so the next heart sees
                // the lower count at once.
                mCounter.decrementAndGet();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        child.startAnimation(anim);
    }

    static class FloatAnimation extends Animation {
        private final PathMeasure mPm;
        private final View mView;
        private final float mDistance;
        private final float mRotation;

        FloatAnimation(Path path, float rotation, View parent, View child) {
            mPm = new PathMeasure(path, false);
            mDistance = mPm.getLength();
            mView = child;
            mRotation = rotation;
            // Renders the parent in a hardware layer while hearts move; this is set again for
            // every animation created.
            parent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float factor, Transformation transformation) {
            Matrix matrix = transformation.getMatrix();
            // Maps progress to a distance along the path and fills the matrix with only a
            // translation to that point, so the path's tangent does not turn the heart.
            mPm.getMatrix(mDistance * factor, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            mView.setRotation(mRotation * factor);
            // The heart grows from 0.4 to full size over the first fifth of the run: a factor of
            // 0.1 gives 0.7, and from 0.2 onward it stays 1.
            float scale = factor < 0.2f ? 0.4f + factor * 3f : 1f;
            mView.setScaleX(scale);
            mView.setScaleY(scale);
            // Opacity falls linearly with progress, from fully opaque at the start to fully
            // transparent at the end.
            transformation.setAlpha(1.0F - factor);
        }
    }
}
