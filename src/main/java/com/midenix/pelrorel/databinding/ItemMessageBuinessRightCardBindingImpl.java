package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_message_buiness_right_card_0". */
public class ItemMessageBuinessRightCardBindingImpl extends ItemMessageBuinessRightCardBinding {

    public ItemMessageBuinessRightCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
