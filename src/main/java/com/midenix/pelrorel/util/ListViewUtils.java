/*
 * Scrolls an AbsListView so that a position ends at the top. It starts a smooth scroll, and once
 * scrolling goes idle it calls setSelection so the row lands exactly. getChildAtPosition maps an
 * adapter position to its visible child, and the scroll method uses it to skip work when the row
 * is already in place.
 */
package com.midenix.pelrorel.util;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

/**
 * 修复ListView中smoothScrollToPositionFromTop 的Bug
 */
public class ListViewUtils {

    /**
     * Children are indexed from the first visible position, so position 12 with first visible 10
     * is child 2; positions that are off screen give null.
     */
    public static View getChildAtPosition(final AbsListView view, final int position) {
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount())) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

    public static void smoothScrollToPositionFromTop(final AbsListView view, final int position) {
        View child = getChildAtPosition(view, position);
        // There's no need to scroll if child is already at top or view is already scrolled to its end
        if ((child != null) && ((child.getTop() == 0) || ((child.getTop() > 0) && !view.canScrollVertically(1)))) {
            return;
        }
        // This listener replaces any scroll listener already set on the view and clears itself on
        // the first idle state.
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);
                    // Posting defers setSelection until after this idle callback has returned.
                    new Handler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    view.setSelection(position);
                                }
                            });

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Perform scrolling to position
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later message-loop turn, after the listener above is already
                // installed.
                view.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }
}
