/*
 * Asks the user to confirm leaving a video call: cancel dismisses the dialog, and confirm calls
 * the OnSureListener passed to the static show helper.
 */
package com.pelrorel.voice1v1call.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelrorel.voice1v1call.R;
import com.pelrorel.voice1v1call.base.BaseDialogFragment;

public class VideoExitDialog extends BaseDialogFragment {
    /**
     * Read only when confirm is clicked, so setting it right after show() still takes effect.
     */
    private OnSureListener mListener;

    public void setListener(OnSureListener OnSureListener) {
        mListener = OnSureListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_exit_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.video_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.video_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog itself; the listener is expected to close
                // the host screen.
                if (mListener != null){
                    mListener.onSure();
                }
            }
        });
    }

    public static void show(Activity activity, OnSureListener OnSureListener) {
        VideoExitDialog dialog = new VideoExitDialog();
        dialog.show(activity.getFragmentManager(), "");
        dialog.setListener(OnSureListener);
    }

    public interface OnSureListener {
        void onSure();
    }

}
