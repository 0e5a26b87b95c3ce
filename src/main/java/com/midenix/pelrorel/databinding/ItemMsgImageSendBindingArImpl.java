package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_msg_image_send: no such layout folder ships, so it binds as the default one does. */
public class ItemMsgImageSendBindingArImpl extends ItemMsgImageSendBindingImpl {

    public ItemMsgImageSendBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
