package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_msg_video_recv: no such layout folder ships, so it binds as the default one does. */
public class ItemMsgVideoRecvBindingArImpl extends ItemMsgVideoRecvBindingImpl {

    public ItemMsgVideoRecvBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
