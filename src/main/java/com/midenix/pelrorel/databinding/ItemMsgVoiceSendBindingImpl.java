package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_msg_voice_send_0". */
public class ItemMsgVoiceSendBindingImpl extends ItemMsgVoiceSendBinding {

    public ItemMsgVoiceSendBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
