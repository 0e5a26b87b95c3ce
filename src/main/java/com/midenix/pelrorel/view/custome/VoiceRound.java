package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circle behind the record button whose radius follows the recording volume.
 */
public class VoiceRound extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius;

    public VoiceRound(Context context) {
        super(context);
        init();
    }

    public VoiceRound(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setColor(Color.parseColor("#33e2373d"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Width of the view, or of the screen while the view is not laid out yet.
     */
    public int getmWith() {
        int width = getWidth();
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    /**
     * Radius in pixels; 0 hides the circle.
     */
    public void setDbToRadius(int radius) {
        mRadius = Math.max(radius, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
