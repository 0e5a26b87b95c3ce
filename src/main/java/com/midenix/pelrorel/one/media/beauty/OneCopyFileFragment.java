/*
 * A dialog fragment with no title and a transparent background that shows a loading layout. show
 * and dismiss wrap the framework calls so they still go through after state has been saved: show
 * falls back to a manual transaction, and dismiss tries dismissAllowingStateLoss first. Showing
 * and cancel are thin wrappers over isVisible and dismiss.
 */
package com.midenix.pelrorel.one.media.beauty;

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

@SuppressLint("ValidFragment")
public class OneCopyFileFragment extends DialogFragment {
    private final static String TAG = "ProgressDialogFragment";

    //提示文字
    private String content;
    // view
    private TextView mContentTV;

    public static OneCopyFileFragment newInstance() {
        return new OneCopyFileFragment();
    }

    public OneCopyFileFragment(String content) {
        this.content = content;
    }

    public OneCopyFileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog的全局样式
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_file_copy_dialog_loading, container, false);
        initView(view);
        // 去除dialog背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private void initView(View view) {


    }


    /**
     * Shows the dialog under TAG. If the normal show throws IllegalStateException, a manual
     * transaction is used instead.
     */
    public void show(FragmentManager fm) {
        try {
            this.show(fm, TAG);
        } catch (IllegalStateException e) {
            FragmentTransaction ft = fm.beginTransaction();
            // Any fragment already added under TAG is removed first, so the fallback never leaves
            // two copies under the same tag.
            Fragment prev = fm.findFragmentByTag(TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, TAG);
            // Allows the commit even after the host's state has been saved, at the cost of that
            // change not being kept in saved state.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Dismisses without the state-saved check; if that throws, the plain dismiss is tried.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }


    public void setContent(String content) {
        // Null or empty content leaves the label's current text and visibility unchanged.
        if (mContentTV != null && !StringUtil.isEmpty(content)) {
            mContentTV.setText(content);
            mContentTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 该Fragment是否正在显示
     *
     * @return true显示 false不显示
     */
    public boolean Showing() {
        // True only while the fragment is added, not hidden and its view is attached and visible.
        return super.isVisible();
    }

    /**
     * Same as dismiss, including its fallback.
     */
    public void cancel() {
        dismiss();
    }
}
