/*
 * Clips the normal ImageView drawing to a rectangle with rounded corners. The radius starts at 6
 * dp and can be changed with setRadius, which redraws the view.
 */
package com.midenix.pelrorel.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose four corners are rounded.
 */
public class OvalAllImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public OvalAllImageView(Context context) {
        this(context, null);
    }

    public OvalAllImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is held in pixels. With a density of 3, for example, the default is 18 px,
        // and setRadius also takes pixels.
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current width and height on every draw, so a resized view
        // is clipped to its new bounds.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Saving and restoring around the clip limits it to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
