/*
 * Draws the image through a matrix made of two parts: a base matrix that fits and centres the
 * drawable, and a supplementary matrix holding the user's zoom and pan. applyMatrix combines them
 * into the matrix the view draws with. Each touch goes to a scale detector and a gesture detector.
 * A new drawable or a new view size resets the zoom and rebuilds the fit.
 */
package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture page of the photo browser: the image is fitted to the view, pinch zooms it between 1x
 * and 4x, a drag moves a zoomed image and a double tap switches between 1x and 2x. A single tap
 * goes to the click listener.
 */
public class ZoomImageViewFressco extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * The total zoom held in mSuppMatrix, kept between 1 and MAX_SCALE.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageViewFressco(Context context) {
        this(context, null);
    }

    public ZoomImageViewFressco(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The factor is clamped so the total stays in range. Example: mScale 3 and a
                // factor of 1.5 give 4.5, clamped to 4, so the factor becomes 4/3 and the matrix
                // reaches exactly 4x.
                float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
                factor = target / mScale;
                mScale = target;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1x, any leftover pan is dropped so the image returns to its fitted
                // place.
                if (mScale <= 1f) {
                    mSuppMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // Scroll distances are old position minus new position, so they are negated to
                    // move the image with the finger. Pan is not bounded.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Resetting first makes 2x relative to the fitted image, not compounded with an
                // earlier zoom or pan.
                mSuppMatrix.reset();
                if (mScale > 1f) {
                    mScale = 1f;
                } else {
                    mScale = 2f;
                    mSuppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always consuming the event keeps the rest of the gesture (moves and the final up) coming
        // to both detectors.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private void resetMatrix() {
        // ImageView's constructor may set a drawable before the fields here exist.
        if (mSuppMatrix == null) {
            return;
        }
        // Any new drawable or size returns to 1x with no pan before the fit is computed again.
        mSuppMatrix.reset();
        mScale = 1f;
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // The fit needs a laid-out view and a positive intrinsic size; otherwise the base matrix
        // stays as identity and the image is drawn at its own size from the top-left corner.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            // Example: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54, so the
            // image becomes 1080x540 and is moved down by (1920-540)/2 = 690.
            float scale = Math.min(vw / dw, vh / dh);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user's zoom and pan after the fit, so gesture focus points and
        // drag distances act in view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }
}
