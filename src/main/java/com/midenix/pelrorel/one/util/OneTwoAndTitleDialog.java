package com.midenix.pelrorel.one.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.midenix.pelrorel.R;

/**
 * Dialog with a title, a text and two buttons, from the "title", "content", "leftText" and
 * "rightText" arguments. Each button dismisses and reports its side.
 */
public class OneTwoAndTitleDialog extends BaseDialogFragment {

    public interface OnDialogListener {
        void onLeftClick();

        void onRightClick();
    }

    private OnDialogListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.one_and_title_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(R.id.one_dialog_title);
        TextView content = (TextView) view.findViewById(R.id.one_dialog_content);
        TextView left = (TextView) view.findViewById(R.id.one_dialog_left);
        TextView right = (TextView) view.findViewById(R.id.one_dialog_right);
        Bundle b = getArguments() == null ? new Bundle() : getArguments();
        OneAndTitleDialog.setText(title, b.getString("title"));
        OneAndTitleDialog.setText(content, b.getString("content"));
        OneAndTitleDialog.setText(left, b.getString("leftText"));
        OneAndTitleDialog.setText(right, b.getString("rightText"));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }
}
