/*
 * Places children left to right and starts a new row whenever the next child, margins included,
 * would exceed the available width. onMeasure sizes the view with the same wrapping rule, from the
 * widest row and the sum of row heights, unless a dimension is EXACTLY. onLayout splits the
 * children into rows again, stores the rows in mAllViews and mLineHeight, then positions each
 * child at its row's top plus its top margin. Every child's layout params must be
 * MarginLayoutParams, or the casts throw.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalmerel.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行
 */
public class OneWrapLayout extends ViewGroup {

    private static final int VIEW_MARGIN = UIUtils.dip2px(10);

    /**
     * 记录所有的view，一行一行的存
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    /**
     * 记录每行的最大高度
     */
    private List<Integer> mLineHeight = new ArrayList<>();

    public OneWrapLayout(Context context) {
        super(context);
    }

    public OneWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneWrapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a provisional size; setMeasuredDimension at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        //记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        //每一行的高度，累加至height
        int lineHeight = 0;
        //父容器需要的宽度
        int width = 0;
        //父容器需要的高度
        int height = 0;
        // Example: widthSize 300, child widths 120, 120 and 100 with margins included, and heights
        // 40, 50 and 30. The first two share a row, width 240 and height 50. The third overflows
        // because 240+100 > 300, so width becomes 240, height becomes 50, and a new row starts at
        // 100 by 30. The last-child step gives width 240 and height 80. With no children, both
        // stay 0.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            //测量子view的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //子view占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //子view占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //换行时候
            if (lineWidth + childWidth > widthSize) {
                //对比得到最大宽度
                width = Math.max(width, Math.max(lineWidth, childWidth));
                //重新开启新行，重置lineWidth
                lineWidth = childWidth;
                //叠加行高
                height += lineHeight;
                //重置lineHeight
                lineHeight = childHeight;
            } else {
                //叠加行宽
                lineWidth += childWidth;
                //取最大高度
                lineHeight = Math.max(lineHeight, childHeight);
            }
            //最后一个
            if (i == count - 1) {
                // The final row has to be closed here, because a row is only added to height when
                // a later child overflows it.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        // An EXACTLY spec overrides the computed size. AT_MOST and UNSPECIFIED both use the
        // computed width and height, even when these exceed the spec size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are rebuilt on every layout pass, so both lists are cleared first.
        mAllViews.clear();
        //每行最大的高度
        mLineHeight.clear();
        //当前viewGroup的宽度
        int width = getWidth();
        //子view个数
        int childSize = getChildCount();
        //存储每行的view
        List<View> lineViews = new ArrayList<>();
        //行宽
        int lineWidth = 0;
        //行高
        int lineHeight = 0;
        //每个view的lp
        MarginLayoutParams lp;
        for (int i = 0; i < childSize; i++) {
            View child = getChildAt(i);
            lp = (MarginLayoutParams) child.getLayoutParams();
            // Wrapping here uses getWidth() rather than the measure spec, and the check runs
            // before the child is added. A child wider than the view therefore closes the current
            // row even when it is empty, storing a row of height 0.
            int chidWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (i == 3) {
                i = 3;
            }

            //需要换行的情况，不考虑可以放下一行了
            if (chidWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                //保存几何信息
                mLineHeight.add(lineHeight);
                //保存view信息
                mAllViews.add(lineViews);

                //重置行宽、行高
                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<>();
            }
            //添加，叠加行宽、行高、记录view信息
            lineWidth += chidWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        //记录最后一行
        mLineHeight.add(lineHeight);
        // The loop leaves the last row open, so it is stored here; with no children this adds one
        // empty row of height 0.
        mAllViews.add(lineViews);

        // Children start flush at the left and top edges; padding is not applied.
        int left = 0, top = 0;
        int lineNum = mAllViews.size();
        for (int i = 0; i < lineNum; i++) {
            //当前行的view
            lineViews = mAllViews.get(i);
            //当前行的最大高度
            lineHeight = mLineHeight.get(i);
            //遍历当前行view
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                //判断child的状态
                if (child.getVisibility() == GONE) {
                    // GONE children get no layout call and do not advance left.
                    continue;
                }
                lp = (MarginLayoutParams) child.getLayoutParams();
                //计算child的left，top，right，bottom
                int lc, tc, rc, bc;
                lc = left + lp.leftMargin;
                tc = top + lp.topMargin;
                rc = lc + child.getMeasuredWidth();
                bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                // Advances by the full occupied width, so the next child's left margin starts
                // after this child's right margin.
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;

            }
            // Each row restarts at the left edge.
            left = 0;
            //下一行的顶部为之前各行高度之和
            top += lineHeight;

        }

    }
}
