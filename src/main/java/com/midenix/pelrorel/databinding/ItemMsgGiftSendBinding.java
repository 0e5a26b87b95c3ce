/*
 * Binds a sent gift message row with two image views and four text views, found by id under the
 * root and fixed in final fields. It shares five ids with the received gift binding and swaps that
 * binding's point view for a price view.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_msg_gift_send.xml: its views by id. */
public abstract class ItemMsgGiftSendBinding extends LayoutBinding {

    public final ImageView chatImg;
    public final ImageView chatListItemImage;
    public final TextView chatListItemTime;
    public final TextView chatName;
    public final TextView chatPrice;
    public final TextView chatWeek;

    protected ItemMsgGiftSendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each cast assumes the layout declares that id on the stated widget type; a mismatch
        // throws ClassCastException while the binding is built.
        this.chatImg = (ImageView) root.findViewById(R.id.chat_img);
        this.chatListItemImage = (ImageView) root.findViewById(R.id.chat_list_item_image);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
        this.chatName = (TextView) root.findViewById(R.id.chat_name);
        this.chatPrice = (TextView) root.findViewById(R.id.chat_price);
        this.chatWeek = (TextView) root.findViewById(R.id.chat_week);
    }
}
