/*
 * Confirms a withdrawal by showing the amount and the remaining balance, both formatted to two
 * decimals inside HTML text. The caller must pass arguments under drawMoney and drawRemain and set
 * a listener. Cancel only dismisses, while sure dismisses and then fires onItemSure. The window
 * has no title, a transparent background and no dimming behind it.
 */
package com.midenix.pelrorel.one.myspace.integration;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.midenix.pelrorel.R;

import java.text.DecimalFormat;

/**
 * 确定支付Dialog
 */
public class OneDrawMoneyDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Must be set before the sure button is tapped, because onClick calls it directly.
     */
    public OnItemSureListener mListener;

    public interface OnItemSureListener {
        void onItemSure();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_draw_money_dialog, container, false);
        view.findViewById(R.id.draw_money_cancel).setOnClickListener(this);
        view.findViewById(R.id.draw_money_sure).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are required. A missing key reads as 0.0 and is shown as 0.00.
        Bundle bundle = getArguments();
        double drawMoney = bundle.getDouble("drawMoney");
        double remainMoney = bundle.getDouble("drawRemain");
        TextView money = (TextView) view.findViewById(R.id.draw_money_this);
        TextView remainText = (TextView) view.findViewById(R.id.draw_money_remain);
        // "0.00" always gives two decimals and keeps a zero integer part: 12.3 gives "12.30" and
        // 0.5 gives "0.50". The appended </font> closes a tag that must come from the string
        // resource.
        String m = getString(R.string.ninbc) + new DecimalFormat("0.00").format(drawMoney) +
                getString(R.string.yuan) + "</font>";
        money.setText(Html.fromHtml(m));
        String remain = getString(R.string.tixh) + new DecimalFormat("0.00").format(remainMoney) +
                getString(R.string.yuan) + "</font>";
        remainText.setText(Html.fromHtml(remain));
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


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A zero dimAmount leaves the screen behind the dialog undimmed. This is set in onStart,
        // when the dialog's window exists.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draw_money_cancel:
                dismiss();
                break;
            case R.id.draw_money_sure:
                // Dismissing before the callback means the dialog is already closing while the
                // withdrawal request starts.
                dismiss();
                mListener.onItemSure();
                break;
        }
    }

    public void setListener(OnItemSureListener listener) {
        mListener = listener;
    }
}
