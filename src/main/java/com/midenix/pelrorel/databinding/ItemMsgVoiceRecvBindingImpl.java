package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_msg_voice_recv_0". */
public class ItemMsgVoiceRecvBindingImpl extends ItemMsgVoiceRecvBinding {

    public ItemMsgVoiceRecvBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
