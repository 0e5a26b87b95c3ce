package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The layout-ar/ variant of item_template_word: no such layout folder ships, so it binds as the default one does. */
public class ItemTemplateWordBindingArImpl extends ItemTemplateWordBindingImpl {

    public ItemTemplateWordBindingArImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
