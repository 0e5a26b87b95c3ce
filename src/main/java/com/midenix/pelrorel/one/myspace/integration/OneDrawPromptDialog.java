/*
 * Shows a one-button message dialog whose text comes from the content argument, and closes it when
 * the button is tapped. The title is removed both through the fragment style and on the dialog
 * window. The background is transparent and there is no dimming.
 */
package com.midenix.pelrorel.one.myspace.integration;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;

/**
 * 提现成功提示信息
 */
public class OneDrawPromptDialog extends DialogFragment {

    /**
     * Null until onViewCreated runs, so setPrompt works only after that.
     */
    private TextView prompt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_draw_success_dialog, container, false);
        view.findViewById(R.id.draw_success_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prompt = (TextView) view.findViewById(R.id.draw_prompt);
        String content = getArguments().getString("content");
        // getArguments must not be null, so the caller has to set arguments before showing. A
        // missing or empty content keeps the text from the layout.
        if (!StringUtils.isEmpty(content)) prompt.setText(content);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 设置无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置背景透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    public void setPrompt(String content) {
        prompt.setText(content);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Zero dimming keeps the screen behind the dialog at full brightness.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }
}
