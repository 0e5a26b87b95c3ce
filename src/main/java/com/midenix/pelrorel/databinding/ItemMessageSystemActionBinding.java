/*
 * Finds the three TextViews of a system-action message item, namely the button, the time and the
 * content, by id under the given root and keeps them in final fields.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_message_system_action.xml: its views by id. */
public abstract class ItemMessageSystemActionBinding extends LayoutBinding {

    /**
     * Cast to TextView, so the view with this id must be a TextView or a subclass of it, or the
     * constructor throws.
     */
    public final TextView button;
    public final TextView chatListItemTime;
    public final TextView contentTv;

    protected ItemMessageSystemActionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.button = (TextView) root.findViewById(R.id.button);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
        this.contentTv = (TextView) root.findViewById(R.id.content_tv);
    }
}
