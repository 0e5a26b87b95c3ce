/*
 * Holds four views of the received hong bao row, found once under the root in the constructor.
 * Unlike the image bindings, chatImg here is a plain View, so the layout may use any widget for
 * it.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_msg_hong_bao_recv.xml: its views by id. */
public abstract class ItemMsgHongBaoRecvBinding extends LayoutBinding {

    public final View chatImg;
    public final ImageView chatListItemImage;
    public final TextView chatListItemTime;
    public final TextView hongBaoDesc;

    protected ItemMsgHongBaoRecvBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // With no cast, this lookup cannot throw ClassCastException, whatever type the layout
        // gives the view.
        this.chatImg = root.findViewById(R.id.chat_img);
        this.chatListItemImage = (ImageView) root.findViewById(R.id.chat_list_item_image);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
        this.hongBaoDesc = (TextView) root.findViewById(R.id.hong_bao_desc);
    }
}
