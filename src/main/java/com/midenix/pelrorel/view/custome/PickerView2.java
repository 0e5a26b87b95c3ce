/*
 * The view keeps one selected value and a pixel drag offset. The setters clamp or replace the
 * value and redraw. onTouchEvent adds each vertical move to the offset and turns every half row
 * crossed into a one-step change through changeValue, which notifies the listener. onDraw paints
 * the rows around the value shifted by that offset. Lifting the finger drops the offset, so the
 * wheel rests on the current value with no fling or animation.
 */
package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Wheel picker in the manner of NumberPicker: shows the values from min to max (or the displayed
 * values), the selected one in the middle and its neighbours above and below. A vertical drag
 * moves the wheel and it stops on the nearest value; the change goes to the listener.
 */
public class PickerView2 extends View {

    /**
     * The height is split into this many rows; rowHeight and the default measured height both use
     * it.
     */
    private static final int VISIBLE_ROWS = 5;

    private int mMinValue;
    private int mMaxValue;
    /**
     * setValue clamps into the range; setMinValue and setMaxValue only push the value up or down
     * to the new bound, without notifying the listener.
     */
    private int mValue;
    /**
     * Indexed by value minus mMinValue, not by the value itself.
     */
    private String[] mDisplayedValues;
    private boolean mEditTextInput;

    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mLastY;
    /**
     * Pixels the wheel is dragged from rest, positive downward; during a drag it stays within half
     * a row unless the value is already at a bound.
     */
    private float mOffset;
    private OnValueChangeListener mListener;

    public PickerView2(Context context) {
        this(context, null);
    }

    public PickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectPaint.setTextAlign(Paint.Align.CENTER);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        mSelectPaint.setColor(Color.BLACK);
        mNormalPaint.setColor(Color.GRAY);
        mSelectPaint.setTextSize(sp(20));
        mNormalPaint.setTextSize(sp(18));
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        if (mValue < minValue) {
            mValue = minValue;
        }
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (mValue > maxValue) {
            mValue = maxValue;
        }
        invalidate();
    }

    public int getMinValue() {
        return mMinValue;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return mDisplayedValues;
    }

    public void setValue(int value) {
        // Example: min 1, max 12, setValue(15) gives 12; the listener is not called here.
        mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
        mOffset = 0;
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Whether the value may be typed in; this picker only scrolls, so the flag is kept only.
     */
    public void setEditTextInput(boolean editTextInput) {
        mEditTextInput = editTextInput;
    }

    /**
     * Size in sp and colour resource of the selected value.
     */
    public void setTextStyle(int size, int colorRes) {
        mSelectPaint.setTextSize(sp(size));
        mSelectPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    /**
     * Size in sp and colour value of the other values.
     */
    public void setUnSelectTextStyle(int size, int color) {
        mNormalPaint.setTextSize(sp(size));
        mNormalPaint.setColor(color);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private String textOf(int value) {
        if (mDisplayedValues != null) {
            // Example: min 1990 and value 2000 read index 10; a value past the array's end shows
            // an empty string.
            int index = value - mMinValue;
            if (index >= 0 && index < mDisplayedValues.length) {
                return mDisplayedValues[index];
            }
            return "";
        }
        return String.valueOf(value);
    }

    private float rowHeight() {
        int h = getHeight();
        // Before layout the height is 0, so 40sp stands in and the drag thresholds never become
        // zero.
        return h > 0 ? h / (float) VISIBLE_ROWS : sp(40);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Default is five rows of 40sp; only an EXACTLY height spec replaces it, so AT_MOST limits
        // are ignored.
        int height = (int) (sp(40) * VISIBLE_ROWS);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // half is 3, one row beyond the two visible neighbours on each side, so a row sliding in
        // during a drag is already painted.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int value = mValue + i;
            if (value < mMinValue || value > mMaxValue) {
                continue;
            }
            Paint paint = i == 0 ? mSelectPaint : mNormalPaint;
            float y = centerY + i * row + mOffset;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by minus half of ascent plus descent centres the glyphs
            // vertically on y.
            canvas.drawText(textOf(value), centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops an enclosing scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float row = rowHeight();
                // Every full row dragged moves the selection by one value.
                while (mOffset > row / 2 && mValue > mMinValue) {
                    mOffset -= row;
                    changeValue(mValue - 1);
                }
                while (mOffset < -row / 2 && mValue < mMaxValue) {
                    mOffset += row;
                    changeValue(mValue + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing snaps back to the selected value by discarding the leftover offset.
                mOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void changeValue(int newValue) {
        int old = mValue;
        mValue = newValue;
        // Only real changes made by dragging reach the listener.
        if (old != newValue && mListener != null) {
            mListener.onValueChange(this, old, newValue);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(PickerView2 picker, int oldVal, int newVal);
    }
}
