/*
 * Declares no view fields, so building it only runs the LayoutBinding constructor, which sets up
 * the root tag.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.midenix.pelrorel.R;

/** Binding of layout/item_publish_dynamic.xml: its views by id. */
public abstract class ItemPublishDynamicBinding extends LayoutBinding {

    protected ItemPublishDynamicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
