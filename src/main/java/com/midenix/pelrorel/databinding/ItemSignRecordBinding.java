/*
 * Keeps one view, topic, found by id when the binding is built. It is typed as a plain View, so no
 * cast can fail.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.midenix.pelrorel.R;

/** Binding of layout/item_sign_record.xml: its views by id. */
public abstract class ItemSignRecordBinding extends LayoutBinding {

    public final View topic;

    protected ItemSignRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.topic = root.findViewById(R.id.topic);
    }
}
