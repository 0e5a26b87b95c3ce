/*
 * A ViewPager that filters touch events. It records where a gesture starts and on which page, then
 * drops mainly horizontal move events in certain directions depending on that starting page. All
 * other events go through normal ViewPager dispatch.
 */
package com.midenix.pelrorel.one.ranklist;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    /**
     * Page index when the current gesture began. Every move of that gesture is judged against it,
     * even if the pager changes page during the gesture.
     */
    int currentIndex;
    float downX;
    float downY;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            Log.e("CustomViewPager", adapter.getCount() + "");
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                currentIndex = getCurrentItem();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point in screen coordinates. x > 0 means the
                // finger moved left, and x < 0 means it moved right. Example: down at 300 and now
                // at 200 gives x = 100.
                float x = downX - ev.getRawX();
                float y = downY - ev.getRawY();
                // Horizontal swipes past the first or last page are not dispatched
                if (Math.abs(x) > Math.abs(y)) {
                    // A leftward move is dropped only when the gesture began on page 1, and a
                    // rightward move only when it began on page 0. Returning false keeps that move
                    // event from reaching the ViewPager.
                    if (x > 0) {
                        if (currentIndex == 1) {
                            return false;
                        } else {
                            return super.dispatchTouchEvent(ev);
                        }
                    } else {
                        if (currentIndex == 0) {
                            return false;
                        } else {
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                }
                // Moves that are more vertical than horizontal, or exactly diagonal (|x| == |y|),
                // fall through to normal dispatch.
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
