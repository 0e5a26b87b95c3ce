package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_msg_text_sent_with_system_0". */
public class ItemMsgTextSentWithSystemBindingImpl extends ItemMsgTextSentWithSystemBinding {

    public ItemMsgTextSentWithSystemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
