/*
 * A HashSet that copies its size into mSize after each add and can hold an onSizeChange listener.
 */
package com.midenix.pelrorel.util;

import java.util.HashSet;

public class ObservableSet<E> extends HashSet<E> {

    private static final long serialVersionUID = -7851041923850158592L;
    int mSize;

    onSizeChangeListener mSizeChangeListener;

    public interface onSizeChangeListener {
        void onSizeChange(int newSize);
    }

    public void setOnSizeChangeListener(onSizeChangeListener onSizeChangeListener) {
        mSizeChangeListener = onSizeChangeListener;
    }


    @Override
    public boolean add(E e) {
        boolean success = super.add(e);
        // Refreshed even when add returns false for a duplicate, so mSize equals size() right
        // after any add.
        this.mSize = size();
        return success;
    }
}
