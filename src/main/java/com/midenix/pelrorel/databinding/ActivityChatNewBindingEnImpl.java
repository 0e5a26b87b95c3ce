package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-en/ variant of activity_chat_new: no such layout folder ships, so it binds as the default one does. */
public class ActivityChatNewBindingEnImpl extends ActivityChatNewBindingImpl {

    public ActivityChatNewBindingEnImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
