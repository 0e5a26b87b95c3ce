/*
 * Draws an animated GIF decoded into a Movie, or falls back to the normal ImageView drawing when
 * there is no usable Movie. setGifResource decodes the resource and resets the start time. stop
 * drops the Movie. While a Movie is present, onDraw picks the frame from the time elapsed since
 * the first draw and scales it into the view. It then schedules the next frame.
 */
package com.midenix.pelrorel.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * ImageView that also plays an animated GIF given as a raw or drawable resource, looping it
 * scaled to the view. Without a GIF it draws like a plain ImageView.
 */
public class GifView extends ImageView {

    private Movie mMovie;
    private long mStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            // The stream is closed in the finally block whether or not decoding throws. A close
            // failure is ignored because the decoded Movie is already held.
            mMovie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // A start time of 0 means "not started", so the next onDraw takes its own clock reading as
        // frame 0.
        mStart = 0;
        invalidate();
    }

    public void stop() {
        mMovie = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        // A duration of 0, as for a single-frame image, is replaced by 1000 so the modulo never
        // divides by zero. For example, with a duration of 800 and 2000 ms elapsed, the time is
        // 400.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        mMovie.setTime((int) ((now - mStart) % duration));
        // The smaller of the two ratios keeps the aspect ratio so the whole frame fits. A 200x100
        // view with a 100x100 movie gives min(2, 1) = 1, and the frame is drawn from the top-left
        // corner.
        float scale = Math.min(getWidth() / (float) mMovie.width(), getHeight() / (float) mMovie.height());
        int save = canvas.save();
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        // Asking for another draw on every frame keeps the loop running until stop() clears the
        // Movie.
        postInvalidateOnAnimation();
    }
}
