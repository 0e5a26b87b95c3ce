/*
 * Shows a message dialog whose text comes from string resources chosen by language and by a "time"
 * argument. Its confirm button starts an activity named by a fixed class name, forwarding the
 * fromId and payFrom arguments. The arguments Bundle must be set before the dialog is shown,
 * because onViewCreated reads all three values from it. Close only dismisses; confirm starts the
 * activity and then dismisses.
 */
package com.pelrorel.voice1v1call;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class VoiceConversationJudgeDialog extends DialogFragment implements View.OnClickListener{

    private static final String TAG = "OneConversationJudgeDialog";
    private String fromId;
    private int payFrom;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voice_conversation_judge_dialog, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        view.findViewById(R.id.dialog_close).setOnClickListener(this);
        view.findViewById(R.id.dialog_one_confirm).setOnClickListener(this);
        // getArguments must not be null here. A missing fromId gives null, a missing payFrom gives
        // 0, and time defaults to 0 explicitly.
        fromId = getArguments().getString("fromId");
        payFrom = getArguments().getInt("payFrom");
        int time = getArguments().getInt("time", 0);
        TextView textView = (TextView) view.findViewById(R.id.dialog_one_mimute);
        // A language code containing "ar" uses whole-string resources, while other languages build
        // HTML from pieces. Only time equal to 1 picks the first variant; 0, a missing value or
        // any other number picks the second.
        if (LanguageUtil.getLanguageCode().contains("ar")) {
            if (time == 1) {
                textView.setText(Html.fromHtml(getString(R.string.nihky)));
            } else {
                textView.setText(Html.fromHtml(getString(R.string.nihkyt)));
            }
        } else {
            if (time == 1) {
                // The middle piece is wrapped in a font tag so Html.fromHtml renders it in #fb3942
                // between the two plain pieces.
                textView.setText(Html.fromHtml(getString(R.string.nihk) + "<font color='#fb3942'>" + getString(R.string.yifz) + "</font>," + getString(R.string.xianzb)));
            } else {
                textView.setText(Html.fromHtml(getString(R.string.nihk) + getString(R.string.buzy) + "," + getString(R.string.xianzb)));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_close) {
            dismiss();
        } else if (v.getId() == R.id.dialog_one_confirm) {
            // Runs before dismiss, while getActivity still returns the host that is needed to
            // build and start the intent.
            buyCoin();
            dismiss();
        }
    }

    /**
     * Same fallback as TurnpanTextDialog.show: on IllegalStateException it removes any fragment
     * tagged with TAG, adds this one and commits allowing state loss.
     */
    public void show(FragmentManager manager) {
        try{
            this.show(manager, TAG);
        }catch(IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment curFrg = getFragmentManager().findFragmentByTag(TAG);
            if(curFrg != null){
                ft.remove(curFrg);
            }
            ft.add(this, TAG);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        try{
            super.dismissAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
            super.dismiss();
        }
    }

    private void buyCoin() {
        try {
            Intent i = new Intent();
            i.putExtra("fromId", fromId);
            i.putExtra("payFrom", payFrom);
            i.putExtra("tag_from", 2);
            // The component is built from the host's own package plus a fixed class name. If no
            // such activity is declared, the ActivityNotFoundException is printed and onClick
            // still dismisses the dialog.
            i.setComponent(new ComponentName(getActivity().getPackageName(), "com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity"));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
