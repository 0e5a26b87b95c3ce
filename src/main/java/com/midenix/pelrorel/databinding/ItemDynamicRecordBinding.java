/*
 * Finds five views of a record item by id in the given root after the super constructor runs, and
 * keeps them in final fields. These are a progress bar, two labels and two untyped views.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_dynamic_record.xml: its views by id. */
public abstract class ItemDynamicRecordBinding extends LayoutBinding {

    public final View dynamicTopicContainer;
    /**
     * Cast to ProgressBar, so callers can set progress directly; the id must name a ProgressBar or
     * the constructor throws.
     */
    public final ProgressBar pbTop;
    public final View tvDynamicTopicCancel;
    public final TextView tvDynamicTopicGuide;
    public final TextView tvVoiceTime;

    protected ItemDynamicRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.dynamicTopicContainer = root.findViewById(R.id.dynamic_topic_container);
        this.pbTop = (ProgressBar) root.findViewById(R.id.pb_top);
        this.tvDynamicTopicCancel = root.findViewById(R.id.tv_dynamic_topic_cancel);
        this.tvDynamicTopicGuide = (TextView) root.findViewById(R.id.tv_dynamic_topic_guide);
        this.tvVoiceTime = (TextView) root.findViewById(R.id.tv_voice_time);
    }
}
