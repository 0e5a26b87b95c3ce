package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/chat_item_dynamic_break_0". */
public class ChatItemDynamicBreakBindingImpl extends ChatItemDynamicBreakBinding {

    public ChatItemDynamicBreakBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
