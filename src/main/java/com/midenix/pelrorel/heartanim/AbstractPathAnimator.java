package com.midenix.pelrorel.heartanim;

import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.midenix.pelrorel.R;

import java.util.Random;

/**
 * Moves a heart view along a random curve that rises from the start point of its Config.
 */
public abstract class AbstractPathAnimator {
    private final Random mRandom;
    protected final Config mConfig;

    public AbstractPathAnimator(Config config) {
        mConfig = config;
        mRandom = new Random();
    }

    public float randomRotation() {
        return mRandom.nextFloat() * 28.6F - 14.3F;
    }

    /**
     * A cubic curve from the start point (initX, initY measured up from the bottom of the parent)
     * to a point animLength (plus up to animLengthRand) higher, ending near endX.
     */
    public Path createPath(View view, int factor) {
        Random r = mRandom;
        int parentHeight = ((View) view.getParent()).getHeight();
        float startX = mConfig.initX - mConfig.heartWidth / 2f;
        float startY = parentHeight - mConfig.initY - mConfig.heartHeight / 2f;
        int length = mConfig.animLength + (mConfig.animLengthRand > 0 ? r.nextInt(mConfig.animLengthRand) : 0);
        float endY = startY - length;
        int x1 = mConfig.xRand > 0 ? r.nextInt(mConfig.xRand) : 0;
        int x2 = mConfig.xRand > 0 ? r.nextInt(mConfig.xRand) : 0;
        float ctrl1X = startX + (r.nextBoolean() ? x1 : -x1) * factor / (float) Math.max(mConfig.bezierFactor, 1);
        float ctrl2X = mConfig.endX + (r.nextBoolean() ? x2 : -x2);
        Path p = new Path();
        p.moveTo(startX, startY);
        p.cubicTo(ctrl1X, startY - length / 3f, ctrl2X, startY - length * 2 / 3f, mConfig.endX, endY);
        return p;
    }

    public abstract void start(View child, ViewGroup parent);

    public static class Config {
        public float initX;
        public float initY;
        public int endX;
        public int xRand;
        public int animLengthRand;
        public int bezierFactor;
        public int xPointFactor;
        public int animLength;
        public int heartWidth;
        public int heartHeight;
        public int animDuration;

        /**
         * Start point and target x come from the caller; the curve's spread and length from the
         * HeartLayout attributes, with these defaults when unset.
         */
        public static Config fromTypeArray(TypedArray typedArray, float x, float y, int endX, int pointx, int heartWidth) {
            Config config = new Config();
            config.initX = x;
            config.initY = y;
            config.endX = endX;
            config.xRand = (int) typedArray.getDimension(R.styleable.HeartLayout_heart_xRand, 120);
            config.animLength = (int) typedArray.getDimension(R.styleable.HeartLayout_heart_animLength, 600);
            config.animLengthRand = (int) typedArray.getDimension(R.styleable.HeartLayout_heart_animLengthRand, 200);
            config.bezierFactor = typedArray.getInteger(R.styleable.HeartLayout_heart_bezierFactor, 6);
            config.xPointFactor = (int) typedArray.getDimension(R.styleable.HeartLayout_heart_xPointFactor, pointx);
            config.heartWidth = (int) typedArray.getDimension(R.styleable.HeartLayout_heart_width, heartWidth);
            config.heartHeight = (int) typedArray.getDimension(R.styleable.HeartLayout_heart_height, heartWidth);
            config.animDuration = typedArray.getInteger(R.styleable.HeartLayout_heart_animDuration, 3000);
            return config;
        }
    }
}
