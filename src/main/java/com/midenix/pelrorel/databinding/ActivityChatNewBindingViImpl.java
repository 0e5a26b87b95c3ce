package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-vi/ variant of activity_chat_new: no such layout folder ships, so it binds as the default one does. */
public class ActivityChatNewBindingViImpl extends ActivityChatNewBindingImpl {

    public ActivityChatNewBindingViImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
