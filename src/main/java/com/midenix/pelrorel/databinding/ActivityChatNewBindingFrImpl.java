package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-fr/ variant of activity_chat_new: no such layout folder ships, so it binds as the default one does. */
public class ActivityChatNewBindingFrImpl extends ActivityChatNewBindingImpl {

    public ActivityChatNewBindingFrImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
