/*
 * A title-less dialog in which the user picks 1, 24 or 48 with radio buttons and then confirms or
 * cancels. showDialog stores the caller's listener in a static field and then shows a new
 * instance. onCreateView inflates the layout and wires the buttons and the radio group. Each radio
 * change updates time, and the confirm button passes that value to the listener and dismisses. The
 * listener stays static across a configuration change so the recreated dialog still reports to it,
 * and onDestroy clears it in every other case.
 */
package com.midenix.pelrorel.util;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.midenix.pelrorel.R;

/**
 * 清空公信通弹窗
 */
public class ClearLetterDialog extends DialogFragment implements View.OnClickListener {

    private Button confirm, cancel;
    private RadioGroup radioGroup;
    /**
     * Stays 0 until a radio button is checked, so confirming with nothing selected passes 0 to the
     * listener.
     */
    private int time;
    /**
     * Static, so one listener is shared by every instance; each showDialog call replaces the
     * previous one.
     */
    private static OnConfirmListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keep the listener across a configuration change so the recreated dialog still uses it.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            listener = null;
        }
    }

    public static void showDialog(FragmentManager manager, OnConfirmListener listener) {
        // Set before show so the listener is already in place by the time the confirm button can
        // be clicked.
        ClearLetterDialog.listener = listener;
        ClearLetterDialog dialog = new ClearLetterDialog();
        dialog.show(manager, "ClearLetterDialog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own background be the only
        // visible frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.clear_letter_dialog, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        confirm = (Button) view.findViewById(R.id.clear_confirm_btn);
        cancel = (Button) view.findViewById(R.id.clear_cancel_btn);
        radioGroup = (RadioGroup) view.findViewById(R.id.clear_layout);
        initEvent();
    }

    private void initEvent() {
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps each radio id to its number (1, 24 or 48); any other id leaves time as it
                // was.
                switch (checkedId) {
                    case R.id.clear_one_hour:
                        time = 1;
                        break;
                    case R.id.clear_twenty_four_hour:
                        time = 24;
                        break;
                    case R.id.clear_forty_eight_hour:
                        time = 48;
                        break;
                    default:
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_confirm_btn:
                // The listener can be null, for example after onDestroy cleared it; the dialog is
                // dismissed either way.
                if (listener != null) {
                    listener.confirm(time);
                }
                dismiss();
                break;
            case R.id.clear_cancel_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnConfirmListener {
        void confirm(int time);
    }
}
