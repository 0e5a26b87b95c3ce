package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-tr/ variant of item_msg_gift_send: no such layout folder ships, so it binds as the default one does. */
public class ItemMsgGiftSendBindingTrImpl extends ItemMsgGiftSendBindingImpl {

    public ItemMsgGiftSendBindingTrImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
