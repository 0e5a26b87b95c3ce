package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_msg_text_sent_with_system: no such layout folder ships, so it binds as the default one does. */
public class ItemMsgTextSentWithSystemBindingArImpl extends ItemMsgTextSentWithSystemBindingImpl {

    public ItemMsgTextSentWithSystemBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
