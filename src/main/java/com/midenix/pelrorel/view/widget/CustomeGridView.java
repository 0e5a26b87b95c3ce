/*
 * A GridView whose height covers all its rows and which does not scroll on drag.
 */
package com.midenix.pelrorel.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class CustomeGridView extends GridView {
	public CustomeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Swallow move events so the grid itself never scrolls
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true consumes the move without passing it on; down and up events still
			// reach the grid, so item taps keep working.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public CustomeGridView(Context context) {
		super(context);
	}

	public CustomeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Measure with an unbounded height so all rows are shown
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by 2 keeps the size inside MeasureSpec's size bits, since the top two bits hold
		// the mode.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
	}
}
