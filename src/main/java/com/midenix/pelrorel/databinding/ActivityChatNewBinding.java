/*
 * Looks up the views of the chat screen layout once, by resource id, and keeps them in public
 * final fields so callers reach them without searching again. The protected constructor hands the
 * component and root view to LayoutBinding first, then runs one findViewById per field on that
 * root; the Impl class and its per-language subclasses only forward their arguments to it.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.view.OneTitleViewChat;
import com.midenix.pelrorel.view.custome.ResizeLayout;

/** Binding of layout/activity_chat_new.xml: its views by id. */
public abstract class ActivityChatNewBinding extends LayoutBinding {

    public final TextView attention;
    public final ViewGroup bottom;
    public final View chatGuide;
    public final View chatHeadRight;
    public final ListView chatListview;
    public final ImageView gameIcon;
    public final ImageView giftIcon;
    public final View guideLayout;
    public final View more;
    public final OneTitleViewChat navigation;
    /**
     * This field shares its name with the constructor parameter, so inside the constructor root
     * means the inflated view passed in, and this.root is the ResizeLayout searched for under it.
     */
    public final ResizeLayout root;

    protected ActivityChatNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each lookup yields null when the layout has no view with that id. A cast throws
        // ClassCastException if the view found is of another type; fields typed View, such as
        // chatGuide, accept any view.
        this.attention = (TextView) root.findViewById(R.id.attention);
        this.bottom = (ViewGroup) root.findViewById(R.id.bottom);
        this.chatGuide = root.findViewById(R.id.chat_guide);
        this.chatHeadRight = root.findViewById(R.id.chat_head_right);
        this.chatListview = (ListView) root.findViewById(R.id.chat_listview);
        this.gameIcon = (ImageView) root.findViewById(R.id.game_icon);
        this.giftIcon = (ImageView) root.findViewById(R.id.gift_icon);
        this.guideLayout = root.findViewById(R.id.guide_layout);
        this.more = root.findViewById(R.id.more);
        this.navigation = (OneTitleViewChat) root.findViewById(R.id.navigation);
        // findViewById also matches the view it is called on, so if the passed root itself carries
        // R.id.root, this field is that same view.
        this.root = (ResizeLayout) root.findViewById(R.id.root);
    }
}
