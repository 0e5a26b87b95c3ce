package com.midenix.pelrorel.one.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view of the detail page. It reports every vertical scroll position to its listener. The
 * target is the sticky copy of the tab bar that sits over the page.
 */
public class OneDetailScrollView extends ScrollView {

    private OnScrollListener listener;

    private View target;

    public OneDetailScrollView(Context context) {
        super(context);
    }

    public OneDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(t);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int scrollY);
    }
}
