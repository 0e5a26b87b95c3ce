package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import com.midenix.pelrorel.R;

/** Binding of layout/item_sign_record.xml: its views by id. */
public abstract class ItemSignRecordBinding extends ViewDataBinding {

    public final View topic;

    protected ItemSignRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.topic = (View) root.findViewById(R.id.topic);
    }
}
