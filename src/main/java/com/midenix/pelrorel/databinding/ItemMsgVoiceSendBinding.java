/*
 * Finds the six views of the sent voice row when the binding is built, using the same
 * chat_recv_voice ids as the received row plus a read status text. Every lookup runs against the
 * root that LayoutBinding tags.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_msg_voice_send.xml: its views by id. */
public abstract class ItemMsgVoiceSendBinding extends LayoutBinding {

    public final View chatListItemContentLayout;
    public final ImageView chatListItemImage;
    public final TextView chatListItemTime;
    public final ImageView chatRecvVoice;
    public final TextView chatRecvVoiceTime;
    public final TextView readedStatus;

    protected ItemMsgVoiceSendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.chatListItemContentLayout = root.findViewById(R.id.chat_list_item_content_layout);
        this.chatListItemImage = (ImageView) root.findViewById(R.id.chat_list_item_image);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
        // The cast throws at construction unless the view with this id in this layout is an
        // ImageView.
        this.chatRecvVoice = (ImageView) root.findViewById(R.id.chat_recv_voice);
        this.chatRecvVoiceTime = (TextView) root.findViewById(R.id.chat_recv_voice_time);
        this.readedStatus = (TextView) root.findViewById(R.id.readed_status);
    }
}
