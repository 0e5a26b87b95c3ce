/*
 * Confirmation dialog shown when the user tries to leave a payment page. Optional arguments
 * replace the description and both button texts. The cancel button only calls the listener set
 * through setListener, and the "think" button dismisses the dialog. OneHeartCoinActivity's
 * finish() shows it with a listener that performs the real finish.
 */
package com.midenix.pelrorel.one.payment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.pelrorel.R;

public class OnePayCancleDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys read in initView; when no arguments are set, the texts from the layout stay.
     */
    public static final String KEY_CONTENT = "content";
    public static final String KEY_NEGATIVE = "negative";
    public static final String KEY_POSITIVE = "positive";

    private TextView cancel;
    private TextView think;

    private OnPaymentCancelListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so only the inflated layout shows.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_pay_pop_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background lets the layout's own background and corners show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initView(view);
        // The buttons are looked up again after initView so that click handling goes through the
        // fields.
        cancel = (TextView) view.findViewById(R.id.pay_pop_cancel);
        think = (TextView) view.findViewById(R.id.pay_pop_think);

        cancel.setOnClickListener(this);
        think.setOnClickListener(this);
    }

    private void initView(View view) {
        TextView desc = (TextView) view.findViewById(R.id.pay_pop_desc);
        TextView cace = (TextView) view.findViewById(R.id.pay_pop_cancel);
        TextView think = (TextView) view.findViewById(R.id.pay_pop_think);
        if (getArguments() != null) {
            desc.setText(getArguments().getString(KEY_CONTENT));
            cace.setText(getArguments().getString(KEY_NEGATIVE));
            think.setText(getArguments().getString(KEY_POSITIVE));
        }
    }

    /**
     * Can be set after show(), because the listener is read only when the cancel button is
     * clicked.
     */
    public void setListener(OnPaymentCancelListener listener) {
        mListener = listener;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_pop_cancel:
                // The dialog does not dismiss itself here; with no listener, the cancel button
                // does nothing.
                if (mListener != null) {
                    mListener.onCancelClick();
                }
                break;
            case R.id.pay_pop_think:
                dismiss();
                break;
        }
    }

    /**
     * 支付页面取消回调函数
     */
    public interface OnPaymentCancelListener {
        void onCancelClick();
    }

}
