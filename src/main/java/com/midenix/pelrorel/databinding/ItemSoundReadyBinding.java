/*
 * Finds the five views of the sound ready item once in the constructor: play is an ImageView and
 * timer a TextView, while portrait, reRecord and save stay plain Views.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_sound_ready.xml: its views by id. */
public abstract class ItemSoundReadyBinding extends LayoutBinding {

    public final ImageView play;
    public final View portrait;
    public final View reRecord;
    public final View save;
    public final TextView timer;

    protected ItemSoundReadyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // If the view under this id is not an ImageView, construction throws ClassCastException.
        this.play = (ImageView) root.findViewById(R.id.play);
        this.portrait = root.findViewById(R.id.portrait);
        this.reRecord = root.findViewById(R.id.re_record);
        this.save = root.findViewById(R.id.save);
        this.timer = (TextView) root.findViewById(R.id.timer);
    }
}
