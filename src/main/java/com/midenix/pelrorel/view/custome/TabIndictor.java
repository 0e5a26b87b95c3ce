/*
 * Builds one equal-width TextView tab per ViewPager page and registers itself as that pager's page
 * change listener. Scroll callbacks move an underline drawn over the children in dispatchDraw.
 * Selection and idle callbacks also recolour the titles. The callbacks and dispatchDraw share
 * mCurrent and mOffset. setupWithViewPager unregisters from the previous pager before rebuilding,
 * so calling it again does not leave duplicate listeners; a null pager only clears the tabs.
 */
package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab strip for a ViewPager: one title per page, the current one highlighted and underlined. A
 * tap on a title shows its page. Calling setupWithViewPager again rebuilds the titles, so pages
 * added later get a tab too.
 */
public class TabIndictor extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int NORMAL_COLOR = Color.parseColor("#b2b2b2");
    private static final int SELECT_COLOR = Color.parseColor("#e2373d");

    private ViewPager mViewPager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2dp in pixels; at density 3 the underline is 6px high.
     */
    private int mLineHeight;
    /**
     * mCurrent is the selected page, or during a scroll the page at the left edge. mOffset is the
     * fraction from 0 to 1 scrolled toward the next page.
     */
    private int mCurrent;
    private float mOffset;

    public TabIndictor(Context context) {
        this(context, null);
    }

    public TabIndictor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(SELECT_COLOR);
        mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, null, null);
    }

    /**
     * Titles come from the list when it is given, else from the pager adapter's page titles. The
     * number of tabs is the number of fragments when they are given, else the adapter's count.
     */
    public void setupWithViewPager(ViewPager viewPager, List<? extends Fragment> fragments, List<String> titles) {
        // Unregisters from the old pager so its scrolls no longer move this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        removeAllViews();
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // The fragment list decides the count even when the adapter has a different one; for
        // example, 3 fragments with an adapter of 5 pages give 3 tabs.
        int count = fragments != null ? fragments.size() : (adapter != null ? adapter.getCount() : 0);
        for (int i = 0; i < count; i++) {
            CharSequence title = null;
            // A title from the list wins for its index. Past the list's end the adapter's page
            // title is used, and with neither the tab has no text.
            if (titles != null && i < titles.size()) {
                title = titles.get(i);
            } else if (adapter != null && i < adapter.getCount()) {
                title = adapter.getPageTitle(i);
            }
            addView(createItem(title, i));
        }
        viewPager.addOnPageChangeListener(this);
        // Read after the listener is added, so the highlight starts on the page the pager already
        // shows.
        mCurrent = viewPager.getCurrentItem();
        mOffset = 0;
        updateColors();
    }

    private TextView createItem(CharSequence title, final int position) {
        TextView item = new TextView(getContext());
        // Zero width with weight 1 gives every tab an equal share of the strip.
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        item.setLayoutParams(lp);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setText(title);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    // position is fixed per tab when the tab is created, so each tab always opens
                    // its own page with a smooth scroll.
                    mViewPager.setCurrentItem(position, true);
                }
            }
        });
        return item;
    }

    private void updateColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mCurrent ? SELECT_COLOR : NORMAL_COLOR);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the underline sits on top of the titles.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // The bar is half a tab wide and centred in it. Example: width 1080 and 3 tabs give 360
        // per tab and an inset of 90; with mCurrent 1 and mOffset 0.5, left = 1.5*360+90 = 630 and
        // right = 630+180 = 810.
        float width = getWidth() / (float) count;
        float inset = width / 4f;
        float left = (mCurrent + mOffset) * width + inset;
        canvas.drawRect(left, getHeight() - mLineHeight, left + width - 2 * inset, getHeight(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the underline follows the finger here; title colours change in onPageSelected or
        // when the scroll goes idle.
        mCurrent = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        mOffset = 0;
        updateColors();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When the pager comes to rest, resyncs with its current item so the underline and the
        // colours match the page shown.
        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager != null) {
            mCurrent = mViewPager.getCurrentItem();
            mOffset = 0;
            updateColors();
            invalidate();
        }
    }
}
