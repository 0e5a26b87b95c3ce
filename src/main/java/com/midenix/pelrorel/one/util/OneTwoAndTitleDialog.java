/*
 * Prompt with two buttons that reuses OneBaseTitleDialog's layout and argument handling.
 * onViewCreated must call super first so title, content, left and right are bound before setTexts
 * and the click listeners use them.
 */
package com.midenix.pelrorel.one.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Dialog with a title, a text and two buttons, from the "title", "content", "leftText" and
 * "rightText" arguments. Each button dismisses and reports its side.
 */
public class OneTwoAndTitleDialog extends OneBaseTitleDialog {

    public interface OnDialogListener {
        void onLeftClick();

        void onRightClick();
    }

    private OnDialogListener listener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Empty or missing button texts keep the layout's default labels, and an empty title is
        // hidden.
        setTexts();
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so a click closes it even when no listener is
                // set.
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

    /**
     * The field is read at click time, so it may be set before or after showing; without a
     * listener, clicks only dismiss.
     */
    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }
}
