/*
 * A two-button confirmation dialog whose message and button labels travel in its arguments.
 * getInstance builds it, and show adds it even after the fragment manager has saved its state.
 * onViewCreated fills in the texts, and onClick closes the dialog and reports the chosen button to
 * the listener. The listener comes from setListener or, when the host implements the interface,
 * from the host on attach.
 */
package com.midenix.pelrorel.one.myspace;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.R;

public class OneSpaceTwoBtnDialog extends DialogFragment implements View.OnClickListener {
    public static final String KEY_CONTENT = "content";
    public static final String KEY_NEGATIVE = "negative";
    public static final String KEY_POSITIVE = "positive";
    public static final String TAG = "OneSpaceTwoBtnDialog";

    /**
     * Replaced in onAttach when the host context implements the listener, so the host can override
     * a listener set before showing.
     */
    OneSpaceTwoBtnListener mListener;

    /**
     * The framework recreates the fragment through this no-argument constructor, which is why the
     * texts go into arguments rather than fields.
     */
    public OneSpaceTwoBtnDialog() {
    }

    public static OneSpaceTwoBtnDialog getInstance(@NonNull String content, @NonNull String negative, @NonNull String positive) {
        OneSpaceTwoBtnDialog dialog = new OneSpaceTwoBtnDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_NEGATIVE, negative);
        bundle.putString(KEY_POSITIVE, positive);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(OneSpaceTwoBtnListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the interface throws ClassCastException here. The
        // exception is swallowed, so any listener from setListener is kept.
        try {
            mListener = (OneSpaceTwoBtnListener) context;
        } catch (ClassCastException e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_space_two_btn_dialog, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout is visible.
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    public void show(FragmentManager manager) {
        // show throws IllegalStateException once the manager has saved its state. The fallback
        // removes any fragment already tagged TAG and adds this one with a commit that can be lost
        // if state is later restored.
        try {
            show(manager, TAG);
        } catch (IllegalStateException e) {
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView content = (TextView) view.findViewById(R.id.content);
        TextView negative = (TextView) view.findViewById(R.id.negative);
        negative.setOnClickListener(this);
        TextView positive = (TextView) view.findViewById(R.id.positive);
        positive.setOnClickListener(this);

        // Missing or empty values leave the layout's default texts in place.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String contentDesc = bundle.getString(KEY_CONTENT);
            if (!StringUtils.isEmpty(contentDesc)) {
                content.setText(contentDesc);
            }

            String negativeDesc = bundle.getString(KEY_NEGATIVE);
            if (!StringUtils.isEmpty(negativeDesc)) {
                negative.setText(negativeDesc);
            }

            String positiveDesc = bundle.getString(KEY_POSITIVE);
            if (!StringUtils.isEmpty(positiveDesc)) {
                positive.setText(positiveDesc);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negative:
                // Negative cancels before notifying, while positive notifies before dismissing, so
                // a positive listener runs while the dialog is still showing.
                getDialog().cancel();
                if (mListener != null) {
                    mListener.onDialogNegativeClick(this);
                }
                break;
            case R.id.positive:
                if (mListener != null) {
                    mListener.onDialogPositiveClick(this);
                }
                getDialog().dismiss();
                break;
        }
    }

    /**
     * Both callbacks receive the dialog itself, so one listener can tell several dialogs apart.
     */
    public interface OneSpaceTwoBtnListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }
}
