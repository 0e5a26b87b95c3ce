/*
 * A DialogFragment whose window has no title, a transparent background and no dimming behind it.
 * Tapping the blank area or the negative button closes it. The positive button first notifies the
 * registered listener and then dismisses. getInstance creates it with an empty arguments bundle.
 */
package com.midenix.pelrorel.one.myspace.album;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.midenix.pelrorel.R;

public class OneSpaceEditIconDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; while it is null, the positive button only dismisses the dialog.
     */
    OneSpaceEditIconListener mListener;

    public static OneSpaceEditIconDialog getInstance() {
        OneSpaceEditIconDialog dialog = new OneSpaceEditIconDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_space_edit_icon_dialog, container, false);
        // The space_edit_blank view acts as a tap-outside area that dismisses the dialog.
        view.findViewById(R.id.space_edit_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout draw its own shape without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Done in onStart, when the dialog window exists, so that the content behind stays
        // undimmed.
        attributes.dimAmount = 0F;
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)view.findViewById(R.id.negative)).setOnClickListener(this);
        ((TextView)view.findViewById(R.id.positive)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.negative:
                // Uses cancel rather than dismiss, so a cancel listener on the Dialog would also
                // fire.
                getDialog().cancel();
                break;
            case R.id.positive:
                // The listener runs before the dismiss, while the dialog is still showing.
                if(mListener!=null) {
                    mListener.onDialogPositiveClick(this);
                }
                getDialog().dismiss();
                break;
        }
    }

    public void setmListener(OneSpaceEditIconListener mListener) {
        this.mListener = mListener;
    }

    public interface OneSpaceEditIconListener{
        void onDialogPositiveClick(DialogFragment dialog);
    }
}
