package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of chat_item_upload_avatar: no such layout folder ships, so it binds as the default one does. */
public class ChatItemUploadAvatarBindingArImpl extends ChatItemUploadAvatarBindingImpl {

    public ChatItemUploadAvatarBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
