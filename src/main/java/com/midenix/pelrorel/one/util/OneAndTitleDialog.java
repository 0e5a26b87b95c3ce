package com.midenix.pelrorel.one.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.midenix.pelrorel.view.custome.MyDialogListener;

/**
 * Dialog with a title, a text and one button. The texts come from the "title", "content" and
 * "rightText" arguments; the button dismisses and calls onConfirm.
 */
public class OneAndTitleDialog extends OneBaseTitleDialog {

    private MyDialogListener listener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTexts();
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

    public void setListener(MyDialogListener listener) {
        this.listener = listener;
    }
}
