/*
 * Binds a chat question item: the question text, its time label and two answer views, each found
 * once by id in the inflated root.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_chat_interview_qa.xml: its views by id. */
public abstract class ItemChatInterviewQaBinding extends LayoutBinding {

    /**
     * Kept as plain View, so only View methods such as setOnClickListener are reachable without a
     * cast.
     */
    public final View btnNo;
    public final View btnYes;
    public final TextView chatListItemTime;
    public final TextView question;

    protected ItemChatInterviewQaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.btnNo = root.findViewById(R.id.btn_no);
        this.btnYes = root.findViewById(R.id.btn_yes);
        this.chatListItemTime = (TextView) root.findViewById(R.id.chat_list_item_time);
        this.question = (TextView) root.findViewById(R.id.question);
    }
}
