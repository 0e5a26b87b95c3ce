/*
 * Drop-down popup with two sex choices. Tapping one reports 0 or 1 to the listener, if one is set,
 * then dismisses the popup.
 */
package com.midenix.pelrorel.one.signinlogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

public class OneSexSelectDialog implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    private OnSexSelectListener mListener;

    public OneSexSelectDialog(Context context) {
        initDialog(context);
    }

    private void initDialog(Context context) {
        // Always true when called from the constructor, so each dialog builds its own content
        // view.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.one_sex_select_dialog_layout, null);
            // Full width and 199 dp tall, converted to pixels by dip2px.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(199));
            initView(contentView);
        }
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Focusable and outside-touchable with a background drawable, so a tap outside or the back
        // key dismisses the popup.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popup_window_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(View view) {
        view.findViewById(R.id.boy).setOnClickListener(this);
        view.findViewById(R.id.girl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // boy maps to 0 and girl to 1; the popup closes even when no listener is set.
            case R.id.boy:
                if (mListener != null)
                    mListener.onSelectSex(0);
                close();
                break;
            case R.id.girl:
                if (mListener != null)
                    mListener.onSelectSex(1);
                close();
                break;
        }
    }

    public void setListener(OnSexSelectListener listener) {
        this.mListener = listener;
    }

    @SuppressLint("NewApi")
    public void show(View anchor) {
        // Opens directly below the anchor with no offset.
        mPopupWindow.showAsDropDown(anchor,0,0);
    }

    public void close() {
        // Dismisses only while showing, so calling close twice does nothing more.
        if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
    }

    public interface OnSexSelectListener {
        void onSelectSex(int sex);
    }
}
