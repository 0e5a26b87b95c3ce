/*
 * Finds six views of a left-hand message item by id under the inflated root and sets each final
 * field once, after LayoutBinding has received the component and root. Three are cast to ImageView
 * and one to TextView, while the overlay and container views stay plain View.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_message_dynamic_left.xml: its views by id. */
public abstract class ItemMessageDynamicLeftBinding extends LayoutBinding {

    public final ImageView chatListItemImage;
    public final TextView chatListItemTime;
    public final ImageView imgLookPic;
    public final ImageView imgTypeIcon;
    public final View llAudioVideoOverlay;
    public final View llWithDynamicContainer;

    protected ItemMessageDynamicLeftBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.chatListItemImage = (ImageView) root.findViewById(R.id.chat_list_item_image);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
        this.imgLookPic = (ImageView) root.findViewById(R.id.img_look_pic);
        this.imgTypeIcon = (ImageView) root.findViewById(R.id.img_type_icon);
        this.llAudioVideoOverlay = root.findViewById(R.id.ll_audio_video_overlay);
        // Both untyped lookups accept any view class, and a null result means the layout lacks the
        // id.
        this.llWithDynamicContainer = root.findViewById(R.id.ll_with_dynamic_container);
    }
}
