/*
 * Update prompt built on OneBaseTitleDialog. onViewCreated calls super first so the base class
 * finds the four views, then fills the texts from the arguments. It reads the force flag from that
 * same bundle and wires both buttons to the listener given through setListener.
 */
package com.midenix.pelrorel.one.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 版本升级弹窗. With "force" 1 the update cannot be put off: the left button is hidden and the
 * dialog cannot be cancelled, and the update button leaves it open.
 */
public class OneApkUpdateDialog extends OneBaseTitleDialog {

    public interface OnDialogListener {
        void onLeftClick();

        void onRightClick();
    }

    private OnDialogListener listener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = setTexts();
        // Only an int 1 counts as forced; a missing key reads as 0. setTexts never returns null
        // because it substitutes an empty bundle.
        final boolean force = b.getInt("force") == 1;
        // Back presses and outside taps close the dialog only when it is not forced.
        setCancelable(!force);
        left.setVisibility(force ? View.GONE : View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so it closes even when no
                // listener is set.
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When forced, the dialog stays on screen, and each further press calls
                // onRightClick again.
                if (!force) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    /**
     * The listener is read at click time, so it may be set before or after showing.
     */
    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }
}
