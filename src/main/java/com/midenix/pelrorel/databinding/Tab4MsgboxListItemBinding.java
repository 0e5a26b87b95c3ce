/*
 * Has no view fields; its constructor just hands the root to LayoutBinding, which sets the root
 * tag.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import com.midenix.pelrorel.R;

/** Binding of layout/tab4_msgbox_list_item.xml: its views by id. */
public abstract class Tab4MsgboxListItemBinding extends LayoutBinding {

    protected Tab4MsgboxListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
