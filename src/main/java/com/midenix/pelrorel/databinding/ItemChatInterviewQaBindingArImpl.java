package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_chat_interview_qa: no such layout folder ships, so it binds as the default one does. */
public class ItemChatInterviewQaBindingArImpl extends ItemChatInterviewQaBindingImpl {

    public ItemChatInterviewQaBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
