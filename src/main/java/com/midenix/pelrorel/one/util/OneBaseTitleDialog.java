package com.midenix.pelrorel.one.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.midenix.pelrorel.R;

/**
 * The one_and_title_dialog layout shared by the One*Dialog classes: a title, a text and a left and
 * a right button.
 */
public abstract class OneBaseTitleDialog extends BaseDialogFragment {

    protected TextView title;
    protected TextView content;
    protected TextView left;
    protected TextView right;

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
    }

    /**
     * Sets the texts from the "title", "content", "leftText" and "rightText" arguments and returns
     * the arguments (an empty bundle when there are none).
     */
    protected Bundle setTexts() {
        Bundle b = getArguments() == null ? new Bundle() : getArguments();
        setText(title, b.getString("title"));
        setText(content, b.getString("content"));
        setText(left, b.getString("leftText"));
        setText(right, b.getString("rightText"));
        return b;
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
}
