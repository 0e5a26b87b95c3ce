package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ms/ variant of activity_chat_new: no such layout folder ships, so it binds as the default one does. */
public class ActivityChatNewBindingMsImpl extends ActivityChatNewBindingImpl {

    public ActivityChatNewBindingMsImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
