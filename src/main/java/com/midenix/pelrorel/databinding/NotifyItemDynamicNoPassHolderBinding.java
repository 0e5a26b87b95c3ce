/*
 * Keeps no views of its own; creating it only runs the LayoutBinding constructor, which clears and
 * then sets the root tag.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.midenix.pelrorel.R;

/** Binding of layout/notify_item_dynamic_no_pass_holder.xml: its views by id. */
public abstract class NotifyItemDynamicNoPassHolderBinding extends LayoutBinding {

    protected NotifyItemDynamicNoPassHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
