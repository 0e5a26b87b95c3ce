/*
 * Shows a wrap-content popup of the dialog_sign_guide layout next to a given anchor view. The
 * constructor configures it once; show then places it 70 px left of and 20 px below the anchor's
 * bottom-left corner.
 */
package com.midenix.pelrorel.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.midenix.pelrorel.R;

public class SignGuidePopWindow extends PopupWindow {

    private View actionView;

    public SignGuidePopWindow(Context context) {
        super(context);
        initView(context);
    }

    public void show(View view) {
        showAsDropDown(view, -70, 20);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_sign_guide, null);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A transparent background with focusable and outside-touchable set lets a touch outside
        // the popup or the back key dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        this.setContentView(view);
    }
}
