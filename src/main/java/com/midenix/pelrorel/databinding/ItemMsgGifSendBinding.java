/*
 * Resolves the image and time views of a sent GIF message row at construction and keeps them in
 * final fields. It mirrors the received GIF binding field for field and only binds a different
 * layout.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_msg_gif_send.xml: its views by id. */
public abstract class ItemMsgGifSendBinding extends LayoutBinding {

    public final ImageView chatListItemImage;
    public final TextView chatListItemTime;

    protected ItemMsgGifSendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null when no view in the tree carries the id, and casting null
        // succeeds, so a layout without it yields a null field rather than an error.
        this.chatListItemImage = (ImageView) root.findViewById(R.id.chat_list_item_image);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
    }
}
