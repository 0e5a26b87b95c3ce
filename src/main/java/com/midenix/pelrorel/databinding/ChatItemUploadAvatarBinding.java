/*
 * Finds six views of a chat list item by id under the root passed in and keeps them in final
 * fields. The constructor calls LayoutBinding first, and the Impl and Ar subclasses only forward
 * to it.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/chat_item_upload_avatar.xml: its views by id. */
public abstract class ChatItemUploadAvatarBinding extends LayoutBinding {

    public final TextView chatListItemTime;
    public final ImageView imgTypeIcon;
    public final View playLayout;
    public final TextView title;
    public final TextView topicContent;
    /**
     * ChatItemDynamicBreakBinding keeps this same id as a plain View, but here it is cast to
     * ImageView. The view in this layout must be an ImageView or construction throws.
     */
    public final ImageView videoFisrtFrame;

    protected ChatItemUploadAvatarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
        this.imgTypeIcon = (ImageView) root.findViewById(R.id.img_type_icon);
        this.playLayout = root.findViewById(R.id.play_layout);
        this.title = (TextView) root.findViewById(R.id.title);
        this.topicContent = (TextView) root.findViewById(R.id.topic_content);
        this.videoFisrtFrame = (ImageView) root.findViewById(R.id.video_fisrtFrame);
    }
}
