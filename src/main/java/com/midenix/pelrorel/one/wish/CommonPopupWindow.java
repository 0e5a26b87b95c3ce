/*
 * Shows a drop-down popup offering two text choices. The constructor inflates the given layout,
 * wires the text_1 and text_2 views to this click handler, and wraps everything in a full-width
 * focusable PopupWindow. A tap reports position 1 or 2 and the view's text to the listener, then
 * dismisses. Callers set the texts and listener, then call show with an anchor.
 */
package com.midenix.pelrorel.one.wish;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midenix.pelrorel.R;

public class CommonPopupWindow implements View.OnClickListener {

    private TextView text1, text2;
    private Context context;
    private final PopupWindow mInstance;
    private CommonPopupListener mListener;
    private View contentView;

    public CommonPopupWindow(Context context, int cView) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(cView, null, false);
        initView();
        // The final true makes the popup focusable; width matches the parent and height wraps the
        // content.
        mInstance = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a fully transparent background drawable is what lets outside touches and the
        // back key dismiss the popup on older Android versions.
        mInstance.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
    }

    private void initView() {
        // If the layout lacks either id, setOnClickListener throws a NullPointerException, which
        // is printed here, leaving the later field unset.
        try {
            text1 = ((TextView) contentView.findViewById(R.id.text_1));
            text1.setOnClickListener(this);
            text2 = ((TextView) contentView.findViewById(R.id.text_2));
            text2.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored and do not dismiss the popup.
        int id = v.getId();
        switch (id) {
            case R.id.text_1:
                if (mListener != null) {
                    mListener.onItemClick(1, text1.getText().toString());
                }
                mInstance.dismiss();
                break;
            case R.id.text_2:
                if (mListener != null) {
                    mListener.onItemClick(2, text2.getText().toString());
                }
                mInstance.dismiss();
                break;
        }
    }

    public void setCommonPopListener(CommonPopupListener popListener) {
        mListener = popListener;
    }

    /**
     * At least two strings are needed, or indexing throws an ArrayIndexOutOfBoundsException; extra
     * strings are ignored.
     */
    public void setContent(String... content) {
        text1.setText(content[0]);
        text2.setText(content[1]);
    }

    public void show(View anchor, int xOff, int yOff) {
        try {
            // Positions the popup below the anchor, shifted by the given offsets; any exception is
            // printed rather than thrown.
            mInstance.showAsDropDown(anchor, xOff, yOff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pos is 1 for text_1 and 2 for text_2, and content is that view's current text.
     */
    public interface CommonPopupListener {
        void onItemClick(int pos, String content);
    }

}
