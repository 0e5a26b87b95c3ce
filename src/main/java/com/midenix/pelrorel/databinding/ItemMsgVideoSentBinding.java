/*
 * Resolves the views of the sent video row, including its read status text, once in the
 * constructor; the final fields cannot be pointed at other views later.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_msg_video_sent.xml: its views by id. */
public abstract class ItemMsgVideoSentBinding extends LayoutBinding {

    public final ImageView chatListItemImage;
    public final TextView chatListItemTime;
    public final ImageView chatListItemVideo;
    public final TextView readedStatus;

    protected ItemMsgVideoSentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.chatListItemImage = (ImageView) root.findViewById(R.id.chat_list_item_image);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
        this.chatListItemVideo = (ImageView) root.findViewById(R.id.chat_list_item_video);
        // If the id names another view type, the TextView cast fails when the binding is built,
        // not later.
        this.readedStatus = (TextView) root.findViewById(R.id.readed_status);
    }
}
