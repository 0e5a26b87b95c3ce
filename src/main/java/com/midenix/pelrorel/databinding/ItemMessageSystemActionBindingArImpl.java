package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_message_system_action: no such layout folder ships, so it binds as the default one does. */
public class ItemMessageSystemActionBindingArImpl extends ItemMessageSystemActionBindingImpl {

    public ItemMessageSystemActionBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
