package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of activity_sound_record: no such layout folder ships, so it binds as the default one does. */
public class ActivitySoundRecordBindingArImpl extends ActivitySoundRecordBindingImpl {

    public ActivitySoundRecordBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
