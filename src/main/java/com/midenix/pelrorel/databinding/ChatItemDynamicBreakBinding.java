/*
 * Holds the two views of a chat list item layout, found by id in the given root after the super
 * constructor runs.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import com.midenix.pelrorel.R;

/** Binding of layout/chat_item_dynamic_break.xml: its views by id. */
public abstract class ChatItemDynamicBreakBinding extends LayoutBinding {

    public final ImageView imgTypeIcon;
    /**
     * Typed as plain View with no cast, so the lookup accepts any view class for this id.
     */
    public final View videoFisrtFrame;

    protected ChatItemDynamicBreakBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.imgTypeIcon = (ImageView) root.findViewById(R.id.img_type_icon);
        this.videoFisrtFrame = root.findViewById(R.id.video_fisrtFrame);
    }
}
