package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of tab4_msgbox_list_item: no such layout folder ships, so it binds as the default one does. */
public class Tab4MsgboxListItemBindingArImpl extends Tab4MsgboxListItemBindingImpl {

    public Tab4MsgboxListItemBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
