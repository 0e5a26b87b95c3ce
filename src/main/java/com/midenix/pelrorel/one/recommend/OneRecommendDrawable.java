/*
 * Fills a fixed-size rectangle with one solid color, with two corners strongly rounded and two
 * only slightly rounded. Width and height arrive in dp and are converted to pixels once, in the
 * constructor. They are reported as the intrinsic size, so a view wrapping its content takes that
 * size.
 */
package com.midenix.pelrorel.one.recommend;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalmerel.common.utils.UIUtils;

public class OneRecommendDrawable extends Drawable {

    private Paint mPaint = new Paint();
    private int mWidth;
    private int mHeight;

    public OneRecommendDrawable(int stateColor, int width, int height) {
        mPaint.setColor(stateColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mWidth = UIUtils.dip2px(width);
        mHeight = UIUtils.dip2px(height);
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        int bigRadius = UIUtils.dip2px(13);
        int smallRadius = UIUtils.dip2px(3);

        // Path takes x and y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Top-left and bottom-right therefore get 3 dp, while top-right and
        // bottom-left get 13 dp.
        float[] radius = new float[]{smallRadius, smallRadius, bigRadius, bigRadius, smallRadius, smallRadius, bigRadius, bigRadius};
        Path path = new Path();
        // The drawing uses the stored size from the origin, not getBounds(), so larger bounds do
        // not stretch the shape.
        path.addRoundRect(new RectF(0, 0, mWidth, mHeight), radius, Path.Direction.CW);
        canvas.drawPath(path, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    /**
     * TRANSLUCENT because the rounded corners leave transparent pixels, and alpha can be lowered
     * through setAlpha.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
