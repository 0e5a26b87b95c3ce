package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_msg_text_recv_with_system: no such layout folder ships, so it binds as the default one does. */
public class ItemMsgTextRecvWithSystemBindingArImpl extends ItemMsgTextRecvWithSystemBindingImpl {

    public ItemMsgTextRecvWithSystemBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
