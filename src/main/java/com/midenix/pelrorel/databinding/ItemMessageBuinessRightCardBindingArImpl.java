package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_message_buiness_right_card: no such layout folder ships, so it binds as the default one does. */
public class ItemMessageBuinessRightCardBindingArImpl extends ItemMessageBuinessRightCardBindingImpl {

    public ItemMessageBuinessRightCardBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
