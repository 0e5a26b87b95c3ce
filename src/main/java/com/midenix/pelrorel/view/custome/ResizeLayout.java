/*
 * Passes each size change of this layout, after the superclass has handled it, to the one listener
 * set through setOnResizeListener, with the new and old width and height. Without a listener, the
 * change is ignored.
 */
package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size changes (for example the soft keyboard opening) to a
 * listener.
 */
public class ResizeLayout extends LinearLayout {

    private OnResizeListener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    /**
     * Called after layout when the size differs. On the first layout the old sizes are 0; later, a
     * height drop from 1800 to 1000 reports h=1000 and oldh=1800.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }
}
