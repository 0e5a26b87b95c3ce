package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_msg_gift_send_0". */
public class ItemMsgGiftSendBindingImpl extends ItemMsgGiftSendBinding {

    public ItemMsgGiftSendBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
