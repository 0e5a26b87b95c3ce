/*
 * Holds a single TextView, content, found by id once when the binding is built; the cast throws if
 * that id names another view type.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_template_word.xml: its views by id. */
public abstract class ItemTemplateWordBinding extends LayoutBinding {

    public final TextView content;

    protected ItemTemplateWordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.content = (TextView) root.findViewById(R.id.content);
    }
}
