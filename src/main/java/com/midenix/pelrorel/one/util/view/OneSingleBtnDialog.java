/*
 * Shows a single-button dialog with a prompt and a button that only dismisses it. onCreate and
 * onCreateDialog remove the title and make the window background transparent, so the inflated
 * layout draws the whole dialog. onViewCreated binds the views, then fills them from the "content"
 * and "btnText" arguments. setPrompt works only after onViewCreated has assigned prompt.
 */
package com.midenix.pelrorel.one.util.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;

public class OneSingleBtnDialog extends DialogFragment {

    private TextView prompt;
    private Button sure;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is built; theme 0 keeps the default dialog
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE,0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_single_btn_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prompt = ((TextView) view.findViewById(R.id.single_content));
        sure = ((Button) view.findViewById(R.id.single_btn_sure));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Arguments must have been set before showing, or the read below throws a
        // NullPointerException. An empty content keeps the layout's own prompt text, and an empty
        // btnText falls back to the confirm string.
        Bundle arguments = getArguments();
        String content = arguments.getString("content");
        String btnText = arguments.getString("btnText");
        if (!StringUtils.isEmpty(content)) {
            prompt.setText(content);
        }
        if (!StringUtils.isEmpty(btnText)) {
            sure.setText(btnText);
        } else {
            sure.setText(R.string.confirm);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background and shape show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * prompt is null until onViewCreated runs, so calling this before the view exists throws a
     * NullPointerException.
     */
    public void setPrompt(String content){
        prompt.setText(content);
    }

}
