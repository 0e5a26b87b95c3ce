package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_msg_secret_left_holder: no such layout folder ships, so it binds as the default one does. */
public class ItemMsgSecretLeftHolderBindingArImpl extends ItemMsgSecretLeftHolderBindingImpl {

    public ItemMsgSecretLeftHolderBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
