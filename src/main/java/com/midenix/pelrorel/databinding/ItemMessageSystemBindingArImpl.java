package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_message_system: no such layout folder ships, so it binds as the default one does. */
public class ItemMessageSystemBindingArImpl extends ItemMessageSystemBindingImpl {

    public ItemMessageSystemBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
