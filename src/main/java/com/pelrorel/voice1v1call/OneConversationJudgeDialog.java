/*
 * Dialog telling the user that a call needs a VIP membership or more balance, chosen by the type
 * argument; confirming opens a payment activity by class name. onViewCreated reads the arguments
 * and fills the texts, and onClick routes confirm by the same type. onDestroy sends a local
 * broadcast unless the type is 3, 4 or 5. The caller must supply an arguments bundle before the
 * view is created.
 */
package com.pelrorel.voice1v1call;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class OneConversationJudgeDialog extends DialogFragment implements View.OnClickListener {

    private TextView noCoin;
    private TextView content;
    private TextView confirm;
    private TextView cancel;

    /**
     * Set from the arguments: 1 means VIP and 2 to 5 mean low balance. Any other value, including
     * the 0 that a missing key gives, leaves the layout texts as they are and makes confirm just
     * close the dialog.
     */
    private int type;
    /**
     * fromId and payFrom are forwarded only by buyCoin.
     */
    private String fromId;
    private int payFrom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.one_conversation_judge_dialog, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The transparent window background lets the layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        noCoin = (TextView) view.findViewById(R.id.judge_no_coin);
        content = (TextView) view.findViewById(R.id.judge_content);
        confirm = (TextView) view.findViewById(R.id.judge_confirm_btn);
        confirm.setOnClickListener(this);
        cancel = (TextView) view.findViewById(R.id.judge_cancel_btn);
        cancel.setOnClickListener(this);


        //1提示充值VIP;2-5提示余额不足,先充值
        type = getArguments().getInt("type");
        fromId = getArguments().getString("fromId");
        payFrom = getArguments().getInt("payFrom");

        if (type == 1) {

            // Type 1 hides the balance label, so the text set next is not seen, and keeps the
            // confirm label from the layout.
            noCoin.setVisibility(View.GONE);
            noCoin.setText(R.string.feihy);
            content.setText(R.string.one_judge_no_vip);

        } else if (type == 2) {

            // Types 2 to 5 differ only in the label and message strings; all of them relabel
            // confirm the same way.
            noCoin.setVisibility(View.VISIBLE);
            noCoin.setText(R.string.dongxb);
            content.setText(R.string.one_judge_no_coin);
            confirm.setText(R.string.qucz);
        } else if (type == 3) {

            noCoin.setVisibility(View.VISIBLE);
            noCoin.setText(R.string.weidd);
            content.setText(R.string.one_judge_no_coin_2);
            confirm.setText(R.string.qucz);
        } else if (type == 4) {
            noCoin.setVisibility(View.VISIBLE);
            noCoin.setText(R.string.dongxb);
            content.setText(R.string.one_judge_no_coin_3);
            confirm.setText(R.string.qucz);

        } else if (type == 5) {
            noCoin.setVisibility(View.VISIBLE);
            noCoin.setText(R.string.dongxb);
            content.setText(R.string.one_judge_no_coin5);
            confirm.setText(R.string.qucz);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.judge_confirm_btn) {

            // Confirm closes the dialog after the purchase attempt for every type.
            if (type == 1) {
                buyVip();

            } else if (type == 2) {
                buyCoin();
            } else if (type == 3) {
                buyCoin();
            } else if (type == 4) {
                buyCoin();
            } else if (type == 5) {
                buyCoin();
            }
            dismiss();

        } else if (v.getId() == R.id.judge_cancel_btn) {
            dismiss();
        }
    }

    /**
     * Opens the payment activity by explicit component in this app's package, with tag_from 2,
     * from 1, payFrom and fromId; only ActivityNotFoundException is caught.
     */
    private void buyCoin() {

        try {

            Intent intent = new Intent();
            intent.putExtra("payFrom", payFrom);
            intent.putExtra("fromId", fromId);
            intent.putExtra("tag_from", 2);
            ComponentName component = new ComponentName(getActivity().getPackageName(), "com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity");
            intent.setComponent(component);
            intent.putExtra("from", 1);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the same payment activity with tag_from 1 and no other extras; any exception is caught
     * and printed.
     */
    private void buyVip() {
        try {
            Intent intent = new Intent();
            intent.putExtra("tag_from", 1);
            ComponentName component = new ComponentName(getActivity().getPackageName(), "com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity");
            intent.setComponent(component);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Types 1, 2 and any unlisted value send the broadcast with voice_code 110004, while the
        // low-balance types 3 to 5 do not. It fires on each destroy, whether the user confirmed or
        // cancelled.
        if (type != 3 && type != 4 && type != 5) {
            Intent intent = new Intent("com.pelrorel.voicecall.voice");
            intent.putExtra("voice_code", 110004);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }
}
