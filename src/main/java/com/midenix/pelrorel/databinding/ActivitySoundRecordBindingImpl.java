package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/activity_sound_record_0". */
public class ActivitySoundRecordBindingImpl extends ActivitySoundRecordBinding {

    public ActivitySoundRecordBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
