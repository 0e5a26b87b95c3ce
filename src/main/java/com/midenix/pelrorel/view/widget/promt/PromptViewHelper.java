/*
 * Attaches a long-press listener to views, and on a long press shows a popup built by the current
 * ChatPromptViewManager just above the pressed view. setPromptViewManager must be called before a
 * long press, or nothing is shown. Item taps go to the listener set with setOnItemClickListener,
 * and then the popup dismisses itself. At most one popup from this helper stays showing, because a
 * new long press first closes the previous one.
 */
package com.midenix.pelrorel.view.widget.promt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a prompt (see ChatPromptViewManager) above a view when the view is long-pressed; the
 * chosen item goes to the item click listener and the prompt closes.
 */
public class PromptViewHelper {

    private final Activity mActivity;
    private ChatPromptViewManager mManager;
    private OnItemClickListener mListener;
    /**
     * This holds the most recent popup; the afterClick runnable and the next show() both use it.
     */
    private PopupWindow mPopupWindow;

    public PromptViewHelper(Activity activity) {
        mActivity = activity;
    }

    public void setPromptViewManager(ChatPromptViewManager manager) {
        mManager = manager;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The listener replaces any long-click listener the view already had.
     */
    public void addPrompt(View view) {
        if (view == null) {
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(v);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    private void show(View anchor) {
        // No popup is shown without a manager or once the activity is finishing.
        if (mManager == null || mActivity.isFinishing()) {
            return;
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // The runnable dismisses whatever popup the field holds when the item is tapped, which is
        // the one being shown.
        View content = mManager.createView(mListener, new Runnable() {
            @Override
            public void run() {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        // Measuring with UNSPECIFIED gives the content's natural size, needed to offset the popup
        // before it is shown.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable lets the window be dismissed by outside touches
        // without drawing anything behind the bar.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);

        int x;
        switch (mManager.getLocation()) {
            case TOP_RIGHT:
                // For an anchor 300 px wide and a prompt 80 px wide, TOP_RIGHT gives x = 220 and
                // TOP_CENTER gives 110. A prompt wider than the anchor gives a negative x.
                x = anchor.getWidth() - width;
                break;
            case TOP_CENTER:
                x = (anchor.getWidth() - width) / 2;
                break;
            case TOP_LEFT:
            default:
                x = 0;
                break;
        }
        // Above the view: move up by the view's and the prompt's heights.
        mPopupWindow.showAsDropDown(anchor, x, -anchor.getHeight() - height);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
