/*
 * Finds the six views of a card-style message item by id in the inflated root and stores them in
 * final fields. LayoutBinding gets the component and root first, and the Impl classes pass their
 * arguments straight through.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_message_buiness_card.xml: its views by id. */
public abstract class ItemMessageBuinessCardBinding extends LayoutBinding {

    public final ImageView cardAvatar;
    public final TextView cardContent;
    public final TextView cardName;
    /**
     * This is the only field that ItemMessageBuinessRightCardBinding lacks. It is a plain View,
     * found without a cast.
     */
    public final View chatListItemContentLayout;
    public final ImageView chatListItemImage;
    public final TextView chatListItemTime;

    protected ItemMessageBuinessCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.cardAvatar = (ImageView) root.findViewById(R.id.card_avatar);
        this.cardContent = (TextView) root.findViewById(R.id.card_content);
        this.cardName = (TextView) root.findViewById(R.id.card_name);
        this.chatListItemContentLayout = root.findViewById(R.id.chat_list_item_content_layout);
        this.chatListItemImage = (ImageView) root.findViewById(R.id.chat_list_item_image);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
    }
}
