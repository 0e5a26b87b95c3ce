/*
 * A `LinearLayout` that, in each of its three constructors, inflates `layout_header_new` into
 * itself. It exposes the close button, the content text and its container as public fields, and
 * enlarges the close button's touch delegate.
 */
package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

public class HeaderViewNew extends LinearLayout {

    public LinearLayout close;
    public TextView content;
    public LinearLayout contentLayout;

    public HeaderViewNew(Context context) {
        super(context);
        init(context);
    }

    public HeaderViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With `this` as root and attach defaulting to true, the layout's children are added
        // directly into this view.
        mInflater.inflate(R.layout.layout_header_new, this);
        initView();
    }

    private void initView() {
        content = (TextView) findViewById(R.id.head_view_content);
        close = (LinearLayout) findViewById(R.id.close);
        contentLayout = (LinearLayout) findViewById(R.id.head_view_layout);
        // The same 12dp, converted to pixels by `dip2px`, is passed for all four edge values.
        UIUtils.expandViewTouchDelegate(close,  UIUtils.dip2px(12),   UIUtils.dip2px(12),   UIUtils.dip2px(12),   UIUtils.dip2px(12));
    }

}
