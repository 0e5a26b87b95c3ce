/*
 * Finds the header, content and navigation views of the sound-record layout in the inflated root
 * and keeps them in final fields, after LayoutBinding has received the component and root; the
 * Impl classes add nothing.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.view.ViewGroup;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.view.widget.NavigationBar;

/** Binding of layout/activity_sound_record.xml: its views by id. */
public abstract class ActivitySoundRecordBinding extends LayoutBinding {

    public final ViewGroup content;
    public final ViewGroup header;
    public final NavigationBar navigation;

    protected ActivitySoundRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.content = (ViewGroup) root.findViewById(R.id.content);
        this.header = (ViewGroup) root.findViewById(R.id.header);
        this.navigation = (NavigationBar) root.findViewById(R.id.navigation);
    }
}
