package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_message_system_click: no such layout folder ships, so it binds as the default one does. */
public class ItemMessageSystemClickBindingArImpl extends ItemMessageSystemClickBindingImpl {

    public ItemMessageSystemClickBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
