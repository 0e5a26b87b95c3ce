/*
 * Binds the click variant of the system row. It has the same time and content text views plus a
 * clickable container, and each is found once under the root and fixed in a final field for the
 * binding's life.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_message_system_click.xml: its views by id. */
public abstract class ItemMessageSystemClickBinding extends LayoutBinding {

    public final TextView chatListItemTime;
    public final TextView contentTv;
    public final View llClick;

    protected ItemMessageSystemClickBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
        this.contentTv = (TextView) root.findViewById(R.id.content_tv);
        // No cast here, so the container may be any View subclass.
        this.llClick = root.findViewById(R.id.ll_click);
    }
}
