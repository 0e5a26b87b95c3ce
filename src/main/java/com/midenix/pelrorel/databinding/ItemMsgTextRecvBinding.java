/*
 * Binds a received text message row: the content layout, an image view, and the time and title
 * text views. Each is found by id under the root once at construction and stored in a final field
 * that never changes afterward.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_msg_text_recv.xml: its views by id. */
public abstract class ItemMsgTextRecvBinding extends LayoutBinding {

    public final View chatListItemContentLayout;
    public final ImageView chatListItemImage;
    public final TextView chatListItemTime;
    public final TextView chatListItemTitle;

    protected ItemMsgTextRecvBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Kept as a plain View without a cast, so the layout may use any container type here.
        this.chatListItemContentLayout = root.findViewById(R.id.chat_list_item_content_layout);
        this.chatListItemImage = (ImageView) root.findViewById(R.id.chat_list_item_image);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
        this.chatListItemTitle = (TextView) root.findViewById(R.id.chat_list_item_title);
    }
}
