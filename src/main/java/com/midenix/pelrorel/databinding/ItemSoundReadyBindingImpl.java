package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_sound_ready_0". */
public class ItemSoundReadyBindingImpl extends ItemSoundReadyBinding {

    public ItemSoundReadyBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
