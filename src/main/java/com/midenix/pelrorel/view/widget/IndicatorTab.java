/*
 * Shows one text tab per ViewPager page in a horizontal strip and draws a bar under the tabs that
 * follows the pager as it scrolls. setupWithViewPager builds the tabs from the adapter's count and
 * titles, selects the first one and registers the strip as the pager's page-change listener.
 * Scroll callbacks move mLeft through scroll(), and onDraw paints the bar in the extra mHeight
 * pixels that onMeasure adds below the children. Tab clicks move the pager, and page selections
 * recolour the tabs through setCurrentState. Page events are also passed on to the listener given
 * to setOnPageChangeListener.
 */
package com.midenix.pelrorel.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

public class IndicatorTab extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;

    // item
    private int mChildCount;
    /**
     * Left edge of the current slot in pixels, set by scroll().
     */
    private int mLeft;
    /**
     * Top of the bar, which is the height the children measured before mHeight was added.
     */
    private int mTop;
    private int mHeight = 4; // 下划线高度
    private int mWidth;

    /**
     * Inset taken off both sides of the bar within its slot.
     */
    private int mIndicatorPadding = 0;

    private int tabIndicatorColor;
    private int tabNormalColor;
    private int tabSelectColor;

    private Paint mPaint;

    private ViewPager.OnPageChangeListener mListener;

    /**
     * Starts at -1 so the first setCurrentState(0) is not skipped as a repeat.
     */
    private int currentPosition = -1;

    public IndicatorTab(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);

        // Colours are read by index from the IndicatorTab styleable, with the given defaults when
        // an attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorTab, 0, 0);
        tabIndicatorColor = a.getColor(0, Color.parseColor("#e2373d"));
        tabNormalColor = a.getColor(1, Color.parseColor("#b2b2b2"));
        tabSelectColor = a.getColor(2, Color.parseColor("#e2373d"));
        a.recycle();

        mPaint = new Paint();
        mPaint.setColor(tabIndicatorColor);
        mPaint.setAntiAlias(true);

        // With two tabs across the full screen, each slot is half the screen, so the bar is
        // exactly dip2px(50) wide. For example, on a 1080 px screen where dip2px(50) returns 150,
        // the padding is (540 - 150) / 2 = 195, and the bar spans 195..345 inside its slot.
        mIndicatorPadding = (UIUtils.getScreenWidth() / 2 - UIUtils.dip2px(50)) / 2;
    }

    private TextView createItem() {
        LinearLayout.LayoutParams lp = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.gravity = Gravity.CENTER;
        TextView item = new TextView(getContext());
        item.setPadding(0, UIUtils.dip2px(10), 0, UIUtils.dip2px(10));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setLayoutParams(lp);
        item.setGravity(Gravity.CENTER);
        return item;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, if the children measure 120 px tall, mTop is 120 and the view reports 124,
        // so the bar fills y 120..124 below the tabs.
        mTop = getMeasuredHeight();

        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight() + mHeight;

        // Width of one tab slot. For example, 1080 px / 3 tabs = 360. Before the pager is set up
        // there are no tabs, and the slot is 0.
        mWidth = mChildCount == 0 ? 0 : w / mChildCount;

        setMeasuredDimension(w, h);
    }

    public void setIndicatorPadding(int indicatorPadding) {
        this.mIndicatorPadding = indicatorPadding;
    }

    public void scroll(int 位置, float percent) {
        // 位置 is the left page and percent is how far the pager has moved toward the next one. For
        // example, 1 + 0.5 with mWidth 360 puts mLeft at 540.
        mLeft = (int) ((位置 + percent) * mWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int right = mLeft + mWidth;
        // The bar is drawn before super.onDraw, so any content the layout draws sits on top of it.
        canvas.drawRect(new Rect(mLeft + mIndicatorPadding, mTop, right - mIndicatorPadding, mTop + mHeight), mPaint);
        super.onDraw(canvas);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Returning here keeps a second call with the same pager from adding a duplicate set of
        // tabs.
        if (mViewPager == viewPager) {
            return;
        }

        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(null);
        }

        // The tab count and titles come from the adapter, so a pager without one is rejected
        // before any state changes.
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = viewPager;

        mChildCount = adapter.getCount();
        for (int i = 0; i < mChildCount; i++) {
            addView(createItem());
        }

        // This runs after the children are added because setCurrentState casts getChildAt(i). A
        // pager with no pages has no tab to select.
        if (mChildCount > 0) {
            setCurrentState(0);
        }

        for (int i = 0; i < mChildCount; i++) {
            ((TextView) getChildAt(i)).setText(adapter.getPageTitle(i));
        }

        // From here on, pager scrolls move the bar and page selections recolour the tabs.
        viewPager.addOnPageChangeListener(this);
        // A tab click also recolours the tabs right away through setCurrentState.
        setOnSwitchListener(new OnSwitchListener() {
            @Override
            public void onSwitch(int i) {
                setCurrentState(i);
            }
        });
    }

    private void reset() {
        for (int i = 0; i < mChildCount; i++) {
            ((TextView) getChildAt(i)).setTextColor(tabNormalColor);
        }
    }

    /**
     * Resets every tab to the normal colour, then colours only tab i. A repeat of the current
     * index does nothing.
     */
    private void setCurrentState(int i) {
        if (currentPosition == i) {
            return;
        }

        this.currentPosition = i;
        reset();
        ((TextView) getChildAt(i)).setTextColor(tabSelectColor);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        mListener = pageChangeListener;
    }

    /**
     * Attaches click handlers only to the tabs that exist now. Calling it again replaces the
     * handlers set in setupWithViewPager, but onPageSelected still recolours the tabs. A click on
     * the page that is already showing returns before switchListener runs.
     */
    public void setOnSwitchListener(final OnSwitchListener switchListener) {
        for (int i = 0; i < mChildCount; i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        if (mViewPager.getCurrentItem() == position) {
                            return;
                        }
                        mViewPager.setCurrentItem(position, true);
                    }

                    if (switchListener != null) {
                        switchListener.onSwitch(position);
                    }
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        scroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are recoloured before the outside listener hears of the selection.
        setCurrentState(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    public interface OnSwitchListener {
        void onSwitch(int position);
    }

}
