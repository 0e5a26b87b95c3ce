package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_dynamic_record_0". */
public class ItemDynamicRecordBindingImpl extends ItemDynamicRecordBinding {

    public ItemDynamicRecordBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
