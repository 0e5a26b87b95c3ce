/*
 * Collects the views of the sound record item in the constructor, including the app's own
 * RecordActionView, a ProgressBar and a LinearLayout container. Each field is final and set once
 * from the root view.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.function.soundrecorder.RecordActionView;

/** Binding of layout/item_sound_record.xml: its views by id. */
public abstract class ItemSoundRecordBinding extends LayoutBinding {

    public final RecordActionView action;
    public final LinearLayout llRecordQaContainer;
    public final ProgressBar progress;
    public final TextView recordQaContent;
    public final View wave;

    protected ItemSoundRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The layout must inflate RecordActionView or a subclass under this id; any other view
        // makes the cast throw when the binding is created.
        this.action = (RecordActionView) root.findViewById(R.id.action);
        this.llRecordQaContainer = (LinearLayout) root.findViewById(R.id.ll_record_qa_container);
        this.progress = (ProgressBar) root.findViewById(R.id.progress);
        this.recordQaContent = (TextView) root.findViewById(R.id.record_qa_content);
        this.wave = root.findViewById(R.id.wave);
    }
}
