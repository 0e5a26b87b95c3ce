package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_message_buiness_card_0". */
public class ItemMessageBuinessCardBindingImpl extends ItemMessageBuinessCardBinding {

    public ItemMessageBuinessCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
