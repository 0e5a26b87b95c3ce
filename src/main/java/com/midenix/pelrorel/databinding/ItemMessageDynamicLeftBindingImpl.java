package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_message_dynamic_left_0". */
public class ItemMessageDynamicLeftBindingImpl extends ItemMessageDynamicLeftBinding {

    public ItemMessageDynamicLeftBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
