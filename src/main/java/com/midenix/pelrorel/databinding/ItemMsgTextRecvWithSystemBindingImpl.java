package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_msg_text_recv_with_system_0". */
public class ItemMsgTextRecvWithSystemBindingImpl extends ItemMsgTextRecvWithSystemBinding {

    public ItemMsgTextRecvWithSystemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
