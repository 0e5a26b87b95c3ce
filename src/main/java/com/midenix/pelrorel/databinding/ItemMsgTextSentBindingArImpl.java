package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_msg_text_sent: no such layout folder ships, so it binds as the default one does. */
public class ItemMsgTextSentBindingArImpl extends ItemMsgTextSentBindingImpl {

    public ItemMsgTextSentBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
