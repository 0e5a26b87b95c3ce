/*
 * Builds a dialog with a title, a rules message and one confirm button, closable by touching
 * outside.
 */
package com.midenix.pelrorel.view.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.midenix.pelrorel.R;

/**
 * Explains the gift rules, closed with its one button.
 */
public class GiftDescDialog extends AlertDialog {

    public GiftDescDialog(Activity activity) {
        super(activity);
        setTitle(R.string.liwg);
        setMessage(activity.getString(R.string.chat_gift_desc));
        // A null listener leaves the button with the dialog's default behaviour, which closes the
        // dialog.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.confirm), (OnClickListener) null);
        setCanceledOnTouchOutside(true);
    }
}
