/*
 * Lays out children in rows from left to right, starting a new row whenever the next child would
 * pass the available width, and mirrors each row to run right to left under Arabic. onMeasure adds
 * up the row heights and keeps the widest row, and uses these to size itself unless the spec is
 * exact. onLayout repeats the row breaking, keeps each row's children and height in mAllViews and
 * mLineHeight, then places them. Children must carry MarginLayoutParams, since both passes cast to
 * that type.
 */
package com.midenix.pelrorel.one.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.one.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OneWrapLayout extends ViewGroup {

    private static final int VIEW_MARGIN = UIUtils.dip2px(10);

    /**
     * Rebuilt on every onLayout; each row's child list and that row's tallest height, margins
     * included, share the same index.
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    private List<Integer> mLineHeight = new ArrayList<>();

    public OneWrapLayout(Context context) {
        super(context);
    }

    public OneWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content
        int width = 0;
        int height = 0;

        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 每一行的高度，累加至height
        int lineHeight = 0;

        // 得到内部元素的个数
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // Children are measured against the parent's own specs, and their margins are added by
            // hand below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // LayoutParams
            MarginLayoutParams mLayoutParams = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth() + mLayoutParams.leftMargin
                    + mLayoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + mLayoutParams.topMargin
                    + mLayoutParams.bottomMargin;

            // On a break, the finished row's width and height are folded into the totals and this
            // child opens the new row. Example: with widthSize 300 and chips 120 wide plus an 11
            // margin, rows reach 131, then 262, then 393 > 300, so the third chip starts row two.
            if (lineWidth + childWidth > widthSize || child.getMeasuredWidth() + lineWidth > widthSize) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                // The last row is never closed by a break, so it is added here; with no children,
                // width and height stay 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        // 如果宽或者高对应exactly
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize
                        : width,
                (heightMode == MeasureSpec.EXACTLY) ? heightSize
                        : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onLayout runs on every layout pass, so the row lists are emptied first, or rows would
        // pile up.
        mAllViews.clear();
        mLineHeight.clear();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();

        List<View> lineViews = new ArrayList<>();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (i == 3)i = lineWidth + childWidth + lp.leftMargin + lp.rightMargin + VIEW_MARGIN > width ? 3 : i;

            // Same break rule as onMeasure, but against getWidth. A child wider than the row on
            // its own breaks at once, so an empty row of height 0 is recorded before it.
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width || child.getMeasuredWidth() + lineWidth > width) {
                mLineHeight.add(lineHeight);
                mAllViews.add(lineViews);
                lineViews = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }

        // The open row is closed here; with no children this leaves a single empty row of height
        // 0.
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);
        if (Utils.checkLanguage("ar")) {
            int left = 0;
            int top = 0;
            int lineNum = mAllViews.size();
            for (int i = 0; i < lineNum; i++) {
                lineViews = mAllViews.get(i);
                lineHeight = mLineHeight.get(i);
                // left stays 0, so every row starts at the right edge. With width 300, a 120 px
                // chip with an 11 px left margin spans 169 to 289, and the cursor then moves to
                // 169.
                int currentLeft = width - left;
                for (int j = 0; j < lineViews.size(); j++) {
                    View child = lineViews.get(j);
                    // GONE children are not placed, though the row-breaking loop above still
                    // counted their width.
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }
                    MarginLayoutParams lp = (MarginLayoutParams) child
                            .getLayoutParams();
                    int lc = currentLeft - lp.leftMargin;
                    int tc = top + lp.topMargin;
                    child.layout(lc - child.getMeasuredWidth(), tc, lc,
                            tc + child.getMeasuredHeight());
                    currentLeft -= child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;

                }
                // The next line's top is the sum of the heights of the lines above it.
                // For example, lines of 40, 60 and 40 px start at 0, 40 and 100.
                top += lineHeight;
            }
        } else {
            int top = 0;
            int lineNum = mAllViews.size();
            for (int i = 0; i < lineNum; i++) {
                lineViews = mAllViews.get(i);
                lineHeight = mLineHeight.get(i);
                int currentLeft = 0;
                for (int j = 0; j < lineViews.size(); j++) {
                    View child = lineViews.get(j);
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }
                    MarginLayoutParams lp = (MarginLayoutParams) child
                            .getLayoutParams();
                    // Mirror of the Arabic branch: the left margin comes before the child, and the
                    // cursor moves right by the child's width plus both margins.
                    int lc = currentLeft + lp.leftMargin;
                    int tc = top + lp.topMargin;
                    child.layout(lc, tc, lc + child.getMeasuredWidth(), tc + child.getMeasuredHeight());
                    currentLeft += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
                }
                top += lineHeight;
            }
        }
    }
}
