/*
 * Resolves the two image views and the time view of a received image message row when the binding
 * is constructed, and keeps them in final fields. ItemMsgImageRecvBindingImpl and its ArImpl
 * subclass reach it by forwarding their arguments.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_msg_image_recv.xml: its views by id. */
public abstract class ItemMsgImageRecvBinding extends LayoutBinding {

    public final ImageView chatImg;
    public final ImageView chatListItemImage;
    public final TextView chatListItemTime;

    protected ItemMsgImageRecvBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // chatImg and chatListItemImage are separate ids, so each lookup can return a different
        // ImageView.
        this.chatImg = (ImageView) root.findViewById(R.id.chat_img);
        this.chatListItemImage = (ImageView) root.findViewById(R.id.chat_list_item_image);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
    }
}
