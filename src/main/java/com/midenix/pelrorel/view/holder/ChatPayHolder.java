/*
 * Builds a bar in code rather than from a layout file: a horizontal LinearLayout 48dp high with a
 * centered icon followed by a white 16dp text label. refreshView sets nothing, so the label keeps
 * the empty text it was created with.
 */
package com.midenix.pelrorel.view.holder;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

/**
 * 收费提示
 *
 */
public class ChatPayHolder extends ChatItemHolder {
    private Activity activity;
    private String uid;
    public ChatPayHolder(Activity activity,String uid){
        this.activity=activity;
        this.uid=uid;
    }
    @Override
    protected View initView() {
        // The height goes through dip2px, so the bar is 48 density-independent pixels tall on any
        // screen density.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(48));
        LinearLayout layout = new LinearLayout(UIUtils.getContext());
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(R.color.releaseBackground);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView iv = new ImageView(UIUtils.getContext());
        iv.setImageResource(R.drawable.vip_icon_1);
        layout.addView(iv);
        TextView tv = new TextView(UIUtils.getContext());
        // The text size is given in dip units rather than sp, so it does not follow the user's
        // font scale setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setTextColor(UIUtils.getColor(R.color.white));
        tv.setGravity(Gravity.CENTER);
        tv.setIncludeFontPadding(false);
        // The 10dp left padding separates the text from the icon added before it.
        tv.setPadding(UIUtils.dip2px(10),0,0,0);
        layout.addView(tv);

        return layout;
    }

    @Override
    public void refreshView() {

    }
}
