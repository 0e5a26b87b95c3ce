package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/tab4_msgbox_list_item_0". */
public class Tab4MsgboxListItemBindingImpl extends Tab4MsgboxListItemBinding {

    public Tab4MsgboxListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
