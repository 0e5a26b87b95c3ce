/*
 * Callbacks for a dialog's confirm and cancel actions; both receive the dialog fragment itself.
 */
package com.midenix.pelrorel.view.custome;

import android.support.v4.app.DialogFragment;

public interface CommonDialogListener {

    void onConfirm(DialogFragment dialogFragment);

    void onCancel(DialogFragment dialogFragment);
}
