package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import com.midenix.pelrorel.R;

/** Binding of layout/tab4_msgbox_list_item.xml: its views by id. */
public abstract class Tab4MsgboxListItemBinding extends ViewDataBinding {

    protected Tab4MsgboxListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
