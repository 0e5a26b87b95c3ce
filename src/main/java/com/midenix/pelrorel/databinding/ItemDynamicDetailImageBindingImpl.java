package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_dynamic_detail_image_0". */
public class ItemDynamicDetailImageBindingImpl extends ItemDynamicDetailImageBinding {

    public ItemDynamicDetailImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
