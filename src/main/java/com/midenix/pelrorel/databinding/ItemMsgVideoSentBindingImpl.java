package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_msg_video_sent_0". */
public class ItemMsgVideoSentBindingImpl extends ItemMsgVideoSentBinding {

    public ItemMsgVideoSentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
