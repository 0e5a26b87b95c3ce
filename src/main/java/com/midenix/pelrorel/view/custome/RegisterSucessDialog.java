package com.midenix.pelrorel.view.custome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.midenix.pelrorel.R;

/**
 * Greets a newly registered user and tells how to start a chat; closed with its one button.
 */
public class RegisterSucessDialog extends DialogFragment {

    public static RegisterSucessDialog getInstance() {
        return new RegisterSucessDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.chat_register_success_title)
                .setMessage(R.string.chat_register_success_desc)
                .setPositiveButton(R.string.confirm, null)
                .create();
    }
}
