/*
 * Fills the chat's bottom bar with a fixed grey notice on a white background while the user cannot
 * type. The whole view is built in code in initView, and refreshView leaves it unchanged.
 */
package com.midenix.pelrorel.view.holder;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;

/**
 * Bottom bar of the chat that takes the input box's place while the other side has to answer
 * first.
 */
public class ChatWaitHolder extends BaseHolder<Object> {

    @Override
    protected View initView() {
        TextView view = new TextView(UIUtils.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dp-to-pixel conversion keeps the 14 dp padding the same physical size on every
        // screen density, applied to all four sides.
        int padding = UIUtils.dip2px(14);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#999999"));
        view.setBackgroundColor(Color.WHITE);
        view.setText(R.string.chat_wait_reply);
        return view;
    }

    /**
     * The text is set once in initView and reads no bound data, so a refresh has nothing to
     * update.
     */
    @Override
    public void refreshView() {
    }
}
