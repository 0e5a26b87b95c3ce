/*
 * Title-less dialog fragment with a transparent window background that shows the float-window
 * permission layout. Its button calls the registered FloatListener's openSetting and then closes
 * the dialog. show and dismiss each fall back to a path that tolerates state loss when the normal
 * fragment call throws.
 */
package com.pelrorel.voice1v1call;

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

public class FloatWindowPermissionDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "FloatWindowPermissionDialog";

    private FloatListener mFloatListener;

    /**
     * The listener may be unset, in which case a tap only closes the dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button) {
            if (mFloatListener != null) {
                mFloatListener.openSetting();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View v = inflater.inflate(R.layout.float_window_permission_dialog, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.button).setOnClickListener(this);
    }

    /**
     * If show throws IllegalStateException, a manual transaction removes any fragment already held
     * under TAG, adds this one and commits allowing state loss, so the dialog can still appear
     * after state has been saved.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            show(fragmentManager, TAG);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment previous = getFragmentManager().findFragmentByTag(TAG);
            if (previous != null) {
                transaction.remove(previous);
            }
            transaction.add(this, TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Tries the state-loss-tolerant dismiss first and falls back to the plain one only if it
     * throws.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Must be set before the button is tapped for openSetting to be called.
     */
    public void setListener(FloatListener listener) {
        mFloatListener = listener;
    }

   public interface FloatListener {
        void openSetting();
    }
}
