/*
 * Confirm-or-cancel callback pair; neither method passes any data to the listener.
 */
package com.midenix.pelrorel.one.util;

public interface OnCallbackListener {

    void onConfirm();

    void onCancel();
}
