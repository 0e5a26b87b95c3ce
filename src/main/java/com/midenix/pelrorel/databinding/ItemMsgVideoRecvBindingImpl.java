package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_msg_video_recv_0". */
public class ItemMsgVideoRecvBindingImpl extends ItemMsgVideoRecvBinding {

    public ItemMsgVideoRecvBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
