package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of chat_item_dynamic_break: no such layout folder ships, so it binds as the default one does. */
public class ChatItemDynamicBreakBindingArImpl extends ChatItemDynamicBreakBindingImpl {

    public ChatItemDynamicBreakBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
