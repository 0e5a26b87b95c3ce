package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/activity_chat_new_0". */
public class ActivityChatNewBindingImpl extends ActivityChatNewBinding {

    public ActivityChatNewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
