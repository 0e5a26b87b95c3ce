package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_sound_record: no such layout folder ships, so it binds as the default one does. */
public class ItemSoundRecordBindingArImpl extends ItemSoundRecordBindingImpl {

    public ItemSoundRecordBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
