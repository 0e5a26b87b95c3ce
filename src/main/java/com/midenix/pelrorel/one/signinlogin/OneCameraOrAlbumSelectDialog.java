/*
 * Shows a full-width pop-up, 199 dp tall, below an anchor view with two choices, boy and girl. A
 * tap reports 0 or 1 to an optional listener and then closes the pop-up. The constructor builds
 * the PopupWindow once; show and close then act on that same window. The listener may be set at
 * any time before a tap arrives.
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

public class OneCameraOrAlbumSelectDialog implements View.OnClickListener {

    /**
     * Receives 0 when the boy view is tapped and 1 when the girl view is tapped.
     */
    public static interface OnCameraAlbumSelectListener {
        public void onSelectSex(int sex);
    }

    /**
     * May stay null; a tap then only closes the pop-up.
     */
    private OnCameraAlbumSelectListener mListener;
    private PopupWindow mPopupWindow;

    public OneCameraOrAlbumSelectDialog(Context context) {
        initDialog(context);
    }

    private void initDialog(Context context) {
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.one_camera_album_select_dialog_layout, null);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(199));
            initView(view);
        }
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popup_window_style);
        // A background drawable must be set because PopupWindow needs one on older platform
        // versions before outside touches and the back key dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(View view) {
        view.findViewById(R.id.boy).setOnClickListener(this);
        view.findViewById(R.id.girl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boy: {
                if (mListener != null) {
                    mListener.onSelectSex(0);
                }
                close();
            }
            break;
            case R.id.girl: {
                if (mListener != null) {
                    mListener.onSelectSex(1);
                }
                close();
            }
            break;
        }
    }

    public void setListener(OnCameraAlbumSelectListener l) {
        mListener = l;
    }

    @SuppressLint("NewApi")
    public void show(View v) {
        // Anchors the pop-up directly below v, with no offset.
        mPopupWindow.showAsDropDown(v, 0, 0);
    }

    public void close() {
        // Dismisses only while showing, so calling close twice does no harm.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
