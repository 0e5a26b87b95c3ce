/*
 * Shows the display name of LanguageUtil's country code instead of argument texts, because
 * setTexts is never called. onViewCreated calls super first so the views are bound, then hides the
 * title and relabels the left button. Both buttons dismiss before reporting to the
 * MyDialogListener.
 */
package com.midenix.pelrorel.one.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.midenix.pelrorel.view.custome.MyDialogListener;

import java.util.Locale;

/**
 * Shows the current country. The left button ("change") calls onCancel, where the caller opens the
 * country list; the right one keeps it and calls onConfirm.
 */
public class OneCountryDialog extends OneBaseTitleDialog {

    private MyDialogListener listener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setVisibility(View.GONE);
        // An empty language keeps only the country, and the name comes out in the default locale's
        // language. For example, "FR" on an English device shows "France".
        String country = new Locale("", LanguageUtil.getCountryCode()).getDisplayCountry();
        content.setText(country);
        left.setText("Change");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Here onCancel means "change", not "close"; the dialog is already gone when
                    // the caller reacts.
                    listener.onCancel();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // No value goes with the confirmation, because keeping the current country
                    // needs none.
                    listener.onConfirm(null);
                }
            }
        });
    }

    public void setListener(MyDialogListener listener) {
        this.listener = listener;
    }
}
