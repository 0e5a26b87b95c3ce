package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_chat_interview_qa_0". */
public class ItemChatInterviewQaBindingImpl extends ItemChatInterviewQaBinding {

    public ItemChatInterviewQaBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
