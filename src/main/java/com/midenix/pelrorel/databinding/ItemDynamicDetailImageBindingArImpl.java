package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_dynamic_detail_image: no such layout folder ships, so it binds as the default one does. */
public class ItemDynamicDetailImageBindingArImpl extends ItemDynamicDetailImageBindingImpl {

    public ItemDynamicDetailImageBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
