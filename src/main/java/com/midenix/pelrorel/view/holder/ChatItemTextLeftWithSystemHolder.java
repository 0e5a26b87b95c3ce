/*
 * Binds a received text message that carries an extra system tip. It shows content, avatar and
 * time like the plain received row, and writes the ext object's tip into contentTv. On each bind
 * it attaches a long-press copy prompt and, for type "100054", asks the chat activity to show the
 * gift dialog.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgTextRecvWithSystemBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.util.InputMethodUtil;
import com.midenix.pelrorel.view.widget.promt.ChatPromptViewManager;
import com.midenix.pelrorel.view.widget.promt.PromptViewHelper;

public class ChatItemTextLeftWithSystemHolder extends ChatItemHolder {

    private ItemMsgTextRecvWithSystemBinding binding;

    OneBaseActivity mActivity;

    public ChatItemTextLeftWithSystemHolder(OneBaseActivity activity) {
        this.mActivity = activity;
    }

    @Override
    protected View initView() {
        binding = (ItemMsgTextRecvWithSystemBinding) inflate(R.layout.item_msg_text_recv_with_system);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        final MessageBean msg = getData();
        setContentText(binding.chatListItemTitle, msg.getContent());
        loadUserIcon(msg, binding.chatListItemImage);
        setTime(msg, getPosition(), binding.chatListItemTime);

        // The message must have an ext object here, since getTip is called on it without a check.
        binding.contentTv.setText(msg.getExtObject().getTip());

        // Rebuilt on every bind; the handler copies the content of the message bound at click
        // time.
        PromptViewHelper helper = new PromptViewHelper(mActivity);
        helper.setPromptViewManager(new ChatPromptViewManager(mActivity));
        helper.addPrompt(binding.chatListItemContentLayout);
        helper.setOnItemClickListener(new PromptViewHelper.OnItemClickListener() {

            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    mActivity.getString(R.string.fuz);
                }
                InputMethodUtil.copy(getData().getContent(), mActivity);
            }
        });


        // Runs on each bind, so the gift dialog request repeats whenever this row is rebound.
        if ("100054".equals(msg.getTypeId())) {

            if (mActivity instanceof OneChatNewActivity) {
                ((OneChatNewActivity)mActivity).shouldGiftDialog();
            }
        }


    }
}
