package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_say_hi: no such layout folder ships, so it binds as the default one does. */
public class ItemSayHiBindingArImpl extends ItemSayHiBindingImpl {

    public ItemSayHiBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
