package com.midenix.pelrorel.one.detail;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that lays out all of its rows at full height and leaves scrolling to the enclosing scroll
 * view, for lists nested in the detail page.
 */
public class OneFullGridLayoutManager extends GridLayoutManager {

    public OneFullGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
