package com.midenix.pelrorel.one.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.view.custome.MyDialogListener;

/**
 * Dialog with a title, a text and one button. The texts come from the "title", "content" and
 * "rightText" arguments; the button dismisses and calls onConfirm.
 */
public class OneAndTitleDialog extends BaseDialogFragment {

    protected TextView title;
    protected TextView content;
    protected TextView left;
    protected TextView right;
    private MyDialogListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.one_and_title_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = (TextView) view.findViewById(R.id.one_dialog_title);
        content = (TextView) view.findViewById(R.id.one_dialog_content);
        left = (TextView) view.findViewById(R.id.one_dialog_left);
        right = (TextView) view.findViewById(R.id.one_dialog_right);
        Bundle b = getArguments() == null ? new Bundle() : getArguments();
        setText(title, b.getString("title"));
        setText(content, b.getString("content"));
        setText(left, b.getString("leftText"));
        setText(right, b.getString("rightText"));
        left.setVisibility(View.GONE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(null);
                }
            }
        });
    }

    /**
     * An empty text hides a title; buttons keep their default label.
     */
    protected static void setText(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else if (view.getId() == R.id.one_dialog_title) {
            view.setVisibility(View.GONE);
        }
    }

    public void setListener(MyDialogListener listener) {
        this.listener = listener;
    }
}
