package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/chat_item_upload_avatar_0". */
public class ChatItemUploadAvatarBindingImpl extends ChatItemUploadAvatarBinding {

    public ChatItemUploadAvatarBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
