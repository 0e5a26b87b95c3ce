/*
 * Framework-dialog prompt that shows a payment amount and a QQ service contact, both taken from
 * its arguments. The "amount" argument is divided by 100.0 for display, so 1990 shows as 19.9
 * between two string resources. The "qq" value is appended to the layout's existing service text.
 * The sure button only dismisses.
 */
package com.midenix.pelrorel.one.payment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.pelrorel.R;

public class OnePayPromptyDialog extends DialogFragment {
    private TextView money;
    private TextView service;
    private TextView sure;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.one_pay_prompt_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        money = (TextView) view.findViewById(R.id.pay_prompt_t1);
        service = (TextView) view.findViewById(R.id.pay_prompt_t2);
        sure = (TextView) view.findViewById(R.id.pay_prompt_sure);

        // Arguments must be set before showing; a null bundle throws here, and a missing "amount"
        // reads as 0.
        Bundle bundle = getArguments();
        int amount = bundle.getInt("amount");
        // append keeps the layout's own service text and adds the QQ contact after it.
        service.append(" QQ: " + bundle.getString("qq"));
        money.setText(getString(R.string.nindl)+amount/100.0+getString(R.string.yuanrm));

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
