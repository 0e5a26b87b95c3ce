/*
 * Dialog that takes a line of text and sends it through the presenter's userInvite, passing itself
 * so the result can come back through loadInviteMessage. The keyboard opens as the dialog is
 * created. On success, it waits one second, hides the keyboard, dismisses itself and tells the
 * host OneUploadAvatarActivity to make its invite text read-only. The Context it is built with
 * must therefore be that activity.
 */
package com.midenix.pelrorel.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.signinlogin.OneUploadAvatarActivity;
import com.midenix.pelrorel.one.signinlogin.OneUploadAvatarPresenter;
import com.midenix.pelrorel.util.KeyBoardUtil;

public class InviteDialog extends Dialog {

    private OneUploadAvatarPresenter mPresenter;
    private Button inviteOk;
    private EditText edit;
    private ImageView ivClose;
    private TextView messageText;
    /**
     * Kept for the keyboard service and for the cast to OneUploadAvatarActivity after a success.
     */
    private Context context;

    public InviteDialog(Context context, int theme, OneUploadAvatarPresenter presenter) {
        super(context, theme);
        this.mPresenter = presenter;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.invite_dialog, null);
        setContentView(v);

        ivClose = (ImageView) v.findViewById(R.id.close);
        inviteOk = (Button) v.findViewById(R.id.invite_ok);
        messageText = (TextView) v.findViewById(R.id.invite_message);
        edit = (EditText) v.findViewById(R.id.edit);

        KeyBoardUtil.openKeybord(edit, context);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        inviteOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty input is ignored, and the presenter is not called.
                if (edit.getText() != null && !edit.getText().toString().equals("")) {
                    mPresenter.userInvite(edit.getText() + "", InviteDialog.this);
                }

            }
        });
    }

    /**
     * Only delegates to Dialog.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public void loadInviteMessage(BaseResponse res) {
        // Only getIsSucceed() == 1 counts as success. Any other value only clears the message
        // text.
        if (res.getIsSucceed() == 1) {

            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the main thread. The delay is 1000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                    InviteDialog.this.dismiss();
                    ((OneUploadAvatarActivity)context).setInviteTextReadOnly();
                }
            }, 1000);
        }
        // Runs at once in both cases, before the delayed dismiss.
        messageText.setText("");
    }

}
