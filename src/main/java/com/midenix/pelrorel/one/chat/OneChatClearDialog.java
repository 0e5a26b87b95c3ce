package com.midenix.pelrorel.one.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.ContactsUtils;

/**
 * Asks before clearing the message box; on confirm every conversation up to now and its messages
 * are deleted and the list is told to reload.
 */
public class OneChatClearDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.chat_clear_title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ContactsUtils.deleteByTime(System.currentTimeMillis(), true);
                    }
                })
                .create();
    }
}
