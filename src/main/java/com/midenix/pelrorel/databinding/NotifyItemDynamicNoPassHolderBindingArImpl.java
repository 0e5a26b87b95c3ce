package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of notify_item_dynamic_no_pass_holder: no such layout folder ships, so it binds as the default one does. */
public class NotifyItemDynamicNoPassHolderBindingArImpl extends NotifyItemDynamicNoPassHolderBindingImpl {

    public NotifyItemDynamicNoPassHolderBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
