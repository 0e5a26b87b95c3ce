/*
 * Shows a dialog that fills eight text views from the first eight entries of a string array and,
 * when built with the two-argument constructor, shades the row at index count. onCreateView
 * inflates the layout, then onViewCreated binds the texts, looks up the eight rows and applies the
 * highlight. The array must hold at least eight entries, or onViewCreated throws
 * ArrayIndexOutOfBoundsException. The close button dismisses the dialog, and show and dismiss wrap
 * the support-library calls so they still work after the host's state is saved.
 */
package com.pelrorel.voice1v1call;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class TurnpanTextDialog extends DialogFragment implements View.OnClickListener {


    private static final String TAG = "OneConversationJudgeDialog";
    private String fromId;
    private int payFrom;

    /**
     * Read only in onViewCreated; indexes 0 to 7 are used and any later entries are ignored.
     */
    private String[] panTexts;
    private LinearLayout linearLayout1,linearLayout2,linearLayout3,linearLayout4,linearLayout5,linearLayout6,
            linearLayout7,linearLayout8;
    /**
     * Set only by the constructors: false for the one-argument form and true for the two-argument
     * form; it decides whether any row is shaded.
     */
    private boolean isZhuan;
    /**
     * Row index to shade, 0 to 7. Any other value matches no case, so nothing is shaded; for
     * example, count 3 shades layout4, the fourth row.
     */
    private int count;

    /**
     * Leaves count at 0, but with the flag off no row is shaded.
     */
    public TurnpanTextDialog(String[] panTexts){
        this.panTexts=panTexts;
        isZhuan =false;
    }

    public TurnpanTextDialog(String[] panTexts,int count) {
        this.panTexts=panTexts;
        this.count=count;
        isZhuan =true;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.turnpan_dialog, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background means only the inflated layout draws, without the
        // default dialog frame behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        view.findViewById(R.id.dialog_close).setOnClickListener(this);

        ((TextView)view.findViewById(R.id.tv1)).setText(panTexts[0]);
        ((TextView)view.findViewById(R.id.tv2)).setText(panTexts[1]);
        ((TextView)view.findViewById(R.id.tv3)).setText(panTexts[2]);
        ((TextView)view.findViewById(R.id.tv4)).setText(panTexts[3]);
        ((TextView)view.findViewById(R.id.tv5)).setText(panTexts[4]);
        ((TextView)view.findViewById(R.id.tv6)).setText(panTexts[5]);
        ((TextView)view.findViewById(R.id.tv7)).setText(panTexts[6]);
        ((TextView)view.findViewById(R.id.tv8)).setText(panTexts[7]);

        linearLayout1=(LinearLayout)view.findViewById(R.id.layout1);
        linearLayout2=(LinearLayout)view.findViewById(R.id.layout2);
        linearLayout3=(LinearLayout)view.findViewById(R.id.layout3);
        linearLayout4=(LinearLayout)view.findViewById(R.id.layout4);
        linearLayout5=(LinearLayout)view.findViewById(R.id.layout5);
        linearLayout6=(LinearLayout)view.findViewById(R.id.layout6);
        linearLayout7=(LinearLayout)view.findViewById(R.id.layout7);
        linearLayout8=(LinearLayout)view.findViewById(R.id.layout8);

        // Exactly one row's background is replaced with the c_f0f0f0 colour; the other rows keep
        // their layout-defined backgrounds.
        if(isZhuan){
            switch (count){
                case 0:
                    linearLayout1.setBackgroundResource(R.color.c_f0f0f0);
                    break;
                case 1:
                    linearLayout2.setBackgroundResource(R.color.c_f0f0f0);
                    break;
                case 2:
                    linearLayout3.setBackgroundResource(R.color.c_f0f0f0);
                    break;
                case 3:
                    linearLayout4.setBackgroundResource(R.color.c_f0f0f0);
                    break;
                case 4:
                    linearLayout5.setBackgroundResource(R.color.c_f0f0f0);
                    break;
                case 5:
                    linearLayout6.setBackgroundResource(R.color.c_f0f0f0);
                    break;
                case 6:
                    linearLayout7.setBackgroundResource(R.color.c_f0f0f0);
                    break;
                case 7:
                    linearLayout8.setBackgroundResource(R.color.c_f0f0f0);
                    break;
            }
        }

        ToolsUtil.expandViewTouchDelegate(view.findViewById(R.id.dialog_close), 20,20,20,20);
    }

    public void setCount(int count) {
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_close) {
            dismiss();
        }

    }

    /**
     * If show throws IllegalStateException, it falls back to a manual transaction. That
     * transaction removes any fragment already tagged with TAG, adds this one and commits with
     * commitAllowingStateLoss, which is allowed after state has been saved.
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

    /**
     * dismissAllowingStateLoss is tried first so closing after onSaveInstanceState does not throw;
     * plain dismiss is the fallback if it does.
     */
    @Override
    public void dismiss() {
        try{
            super.dismissAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
            super.dismiss();
        }
    }
}
