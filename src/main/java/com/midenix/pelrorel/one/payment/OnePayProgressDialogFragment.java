/*
 * Transparent, title-less loading dialog used while payment orders are created.
 * show(FragmentManager) falls back to a manual transaction committed with state loss when the
 * normal show throws IllegalStateException, first removing any fragment under the same tag.
 * dismiss() likewise prefers dismissAllowingStateLoss. Showing() reports isVisible(), and cancel()
 * just dismisses.
 */
package com.midenix.pelrorel.one.payment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.StringUtil;

/**
 * Suppresses the lint check that flags the extra String constructor on a fragment.
 */
@SuppressLint("ValidFragment")
public class OnePayProgressDialogFragment extends DialogFragment {

    private static final String TAG = "ProgressDialogFragment";

    public static OnePayProgressDialogFragment newInstance() {
        return new OnePayProgressDialogFragment();
    }
    private String content;
    private TextView mContentTV;

    public OnePayProgressDialogFragment(String content){
        this.content = content;
    }

    public OnePayProgressDialogFragment(){

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title and a minimum-width Holo light dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_pay_dialog_loading, container, false);
        initView(view);
        // Clears the window background so only the inflated loading layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

     public void show(FragmentManager fragmentManager) {
        try {
            show(fragmentManager, TAG);
        } catch (IllegalStateException ex) {
            // Reached when show() throws IllegalStateException; any fragment already under TAG is
            // removed first so that two loading dialogs never coexist.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag(TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, TAG);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing with state loss allowed avoids the exception a normal dismiss raises
            // after the activity has saved its state; the plain dismiss is only a fallback.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    private void initView(View view){

    }

    public void setContent(String content){
        // Does nothing when the view is null or the text is empty, and keeps any text shown
        // before.
        if(mContentTV!=null&&!StringUtil.isEmpty(content)){
            mContentTV.setText(content);
            mContentTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isVisible() is true only while the fragment is added, not hidden and its view is attached
     * and visible.
     */
    public boolean Showing() {
        return super.isVisible();
    }

    public void cancel() {
        dismiss();
    }
}
