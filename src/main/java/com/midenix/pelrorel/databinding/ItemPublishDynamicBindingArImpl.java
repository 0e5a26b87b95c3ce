package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_publish_dynamic: no such layout folder ships, so it binds as the default one does. */
public class ItemPublishDynamicBindingArImpl extends ItemPublishDynamicBindingImpl {

    public ItemPublishDynamicBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
