/*
 * No-op implementation of OnCallbackListener, so a subclass can override only onConfirm or
 * onCancel.
 */
package com.midenix.pelrorel.one.util;

public class OnCallbackImpl implements OnCallbackListener {
    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }
}
