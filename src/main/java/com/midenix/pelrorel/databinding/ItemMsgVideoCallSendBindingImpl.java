package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_msg_video_call_send_0". */
public class ItemMsgVideoCallSendBindingImpl extends ItemMsgVideoCallSendBinding {

    public ItemMsgVideoCallSendBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
