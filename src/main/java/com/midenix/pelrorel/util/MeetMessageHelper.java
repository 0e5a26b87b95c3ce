/*
 * Builds list rows in code rather than from XML, plus a bare message bean. getGuideMessageView
 * wraps a centred, semi-transparent dark rounded bubble in a horizontally padded layout.
 * getDescView returns a full-width banner whose text comes from a string resource. Both views get
 * AbsListView.LayoutParams, so they are meant to be rows handed out by an AbsListView adapter.
 */
package com.midenix.pelrorel.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageView;

public class MeetMessageHelper {

    public static View getGuideMessageView(Context context, String msgContent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // The 43dp horizontal padding sits on the outer layout. This insets the bubble from both
        // list edges while the wrap-content TextView stays centred inside it.
        int padding = UIUtils.dip2px(43);
        layout.setPadding(padding, 0, padding, 0);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        TextView tv = new TextView(context);
        int paddingV = UIUtils.dip2px(10);
        int paddingH = UIUtils.dip2px(8);
        tv.setPadding(paddingH, paddingV, paddingH, paddingV);
        // Zero extra spacing with a 1.2 multiplier gives multi-line text 20% taller lines.
        tv.setLineSpacing(0, 1.2f);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // "#B2000000" is ARGB: alpha 0xB2 is 178 of 255, so the background is black at about 70%
        // opacity. getDescView uses the same background.
        tv.setBackgroundDrawable(DrawableUtils.createDrawable(Color.parseColor("#B2000000"), 0, 20));
        tv.setText(msgContent);
        layout.addView(tv);
        return layout;
    }

    public static View getDescView(Context context) {
        TextView tv = new TextView(context);
        tv.setBackgroundDrawable(DrawableUtils.createDrawable(Color.parseColor("#B2000000"), 0, 20));
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        int padding = UIUtils.dip2px(16);
        int paddingV = UIUtils.dip2px(12);
        tv.setPadding(padding, paddingV, padding, paddingV);
        tv.setLineSpacing(0, 1.2f);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The text is fixed by resource, so unlike getGuideMessageView this view takes no content
        // argument.
        tv.setText(R.string.liaots);
        return tv;
    }

    /**
     * Only the type and status 2 are set; every other field keeps the bean's defaults.
     */
    public static MessageView createMessage(String msgType) {
        MessageView m = new MessageView();
        m.setMsgType(msgType);
        m.setMsgStatus(2);
        return m;
    }
}
