package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_message_system_action_0". */
public class ItemMessageSystemActionBindingImpl extends ItemMessageSystemActionBinding {

    public ItemMessageSystemActionBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
