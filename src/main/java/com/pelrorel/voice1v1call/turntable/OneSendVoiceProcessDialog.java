/*
 * Shows a progress dialog with no title in the Holo Light theme, inflated from a fixed layout over
 * a transparent window. Callers use show(FragmentManager) and dismiss(), which wrap the framework
 * calls so they still go ahead after the host activity saved its state. Both transaction paths in
 * show register the fragment under TAG, so a dialog left from an earlier transaction can be found
 * and replaced.
 */
package com.pelrorel.voice1v1call.turntable;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrorel.voice1v1call.R;

/**
 * "Connecting…" progress shown while a turntable request runs.
 */
public class OneSendVoiceProcessDialog extends DialogFragment {

    private static final String TAG = "OneSendVoiceProcessDialog";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_send_voice_process_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shown once at a time; after the host saved its state it is added allowing state loss.
     */
    public void show(FragmentManager manager) {
        // A second show of an instance that is already added would throw, so it returns instead.
        if (manager == null || isAdded()) {
            return;
        }
        try {
            show(manager, TAG);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // show commits normally and throws IllegalStateException once the host has saved its
            // state; this path removes whatever fragment holds TAG, then adds this one with
            // commitAllowingStateLoss.
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag(TAG);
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
            // Same state-loss dismissal as BaseDialogFragment; any exception is printed and
            // dropped.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
