package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_sign_record: no such layout folder ships, so it binds as the default one does. */
public class ItemSignRecordBindingArImpl extends ItemSignRecordBindingImpl {

    public ItemSignRecordBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
