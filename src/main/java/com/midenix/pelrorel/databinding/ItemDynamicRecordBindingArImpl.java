package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_dynamic_record: no such layout folder ships, so it binds as the default one does. */
public class ItemDynamicRecordBindingArImpl extends ItemDynamicRecordBindingImpl {

    public ItemDynamicRecordBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
