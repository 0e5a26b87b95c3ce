package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_msg_gif_send: no such layout folder ships, so it binds as the default one does. */
public class ItemMsgGifSendBindingArImpl extends ItemMsgGifSendBindingImpl {

    public ItemMsgGifSendBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
