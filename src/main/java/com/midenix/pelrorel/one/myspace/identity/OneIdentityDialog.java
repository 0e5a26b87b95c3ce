/*
 * A two-button confirmation dialog whose title and message come from its arguments bundle.
 * showDialog builds the bundle, sets the listener and shows the fragment. onViewCreated then reads
 * the "title" and "content" keys and wires both buttons. Each button dismisses the dialog before
 * it notifies the listener. The listener lives only in a field, so it reaches the dialog only
 * through setListener.
 */
package com.midenix.pelrorel.one.myspace.identity;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;

public class OneIdentityDialog extends DialogFragment {

    /**
     * Button callbacks; each one runs after the dialog has been dismissed.
     */
    public interface OnIdentityListener {
        void identitySure();
        void identityCancel();
    }

    private TextView title;
    private TextView content;
    private Button cancel;
    private Button sure;

    private OnIdentityListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar, and theme 0 keeps the default theme for
        // that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_identity_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A transparent window background leaves only the inflated layout's own shape visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        title = (TextView) view.findViewById(R.id.identity_title);
        content = (TextView) view.findViewById(R.id.identity_content);
        cancel = (Button) view.findViewById(R.id.identity_cancel);
        sure = (Button) view.findViewById(R.id.identity_sure);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means a callback that starts an activity does not leave this
                // dialog on screen.
                dismiss();
                if (mListener != null) {
                    mListener.identitySure();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener != null) {
                    mListener.identityCancel();
                }
            }
        });

        // Arguments must be set before the view is created; showDialog does this.
        String content = getArguments().getString("content");
        String title = getArguments().getString("title");
        // Empty or missing values keep the text already in the layout.
        if (!StringUtils.isEmpty(content)) {
            this.content.setText(content);
        }

        if (!StringUtils.isEmpty(title)) {
            this.title.setText(title);
        }

    }

    public void setListener(OnIdentityListener listener) {
        mListener = listener;
    }

    /**
     * Creates, configures and shows the dialog in one call, so callers never touch the arguments
     * keys.
     */
    public static void showDialog(Activity activity, OnIdentityListener listener, String title, String content) {
        OneIdentityDialog dialog = new OneIdentityDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        dialog.show(activity.getFragmentManager(), "");
    }

}
