package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_msg_secret_left_holder_0". */
public class ItemMsgSecretLeftHolderBindingImpl extends ItemMsgSecretLeftHolderBinding {

    public ItemMsgSecretLeftHolderBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
