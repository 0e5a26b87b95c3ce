package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/notify_item_dynamic_no_pass_holder_0". */
public class NotifyItemDynamicNoPassHolderBindingImpl extends NotifyItemDynamicNoPassHolderBinding {

    public NotifyItemDynamicNoPassHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
