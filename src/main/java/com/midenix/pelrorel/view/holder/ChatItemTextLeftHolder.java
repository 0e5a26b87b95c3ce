/*
 * Binds a received text message row: content, avatar, time and a long-press prompt that copies the
 * text. For type "100054" it asks the chat activity to show its gift dialog on each bind. A
 * message whose ext object has a positive expire time is handed to withDrawLetter, which schedules
 * its withdrawal after that many seconds. The shared expireIds set keeps repeated binds from
 * scheduling the same message twice.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgTextRecvBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.util.InputMethodUtil;
import com.midenix.pelrorel.view.widget.promt.ChatPromptViewManager;
import com.midenix.pelrorel.view.widget.promt.PromptViewHelper;

import java.util.concurrent.ScheduledExecutorService;

public class ChatItemTextLeftHolder extends ChatItemHolder {

    private ItemMsgTextRecvBinding binding;

    OneBaseActivity mActivity;
    private ScheduledExecutorService scheduler;

    public ChatItemTextLeftHolder(OneBaseActivity activity) {
        this.mActivity = activity;
    }


    @Override
    protected View initView() {
        binding = (ItemMsgTextRecvBinding) inflate(R.layout.item_msg_text_recv);

        return binding.getRoot();
    }

    @Override
    public void refreshView() {

        final MessageBean msg = getData();
        setContentText(binding.chatListItemTitle, msg.getContent());
        loadUserIcon(msg, binding.chatListItemImage);
        setTime(msg, getPosition(), binding.chatListItemTime);

        // A new helper is built and attached to the content layout on every bind. Its copy handler
        // reads getData() at click time, so it copies whatever message is bound when the prompt is
        // used.
        PromptViewHelper helper = new PromptViewHelper(mActivity);
        helper.setPromptViewManager(new ChatPromptViewManager(mActivity));
        helper.addPrompt(binding.chatListItemContentLayout);
        helper.setOnItemClickListener(new PromptViewHelper.OnItemClickListener() {

            @Override
            public void onItemClick(int index) {
                if (index == 0) {
                    mActivity.getString(R.string.fuz);
                }
                // The copy runs for every prompt index, not only index 0.
                InputMethodUtil.copy(getData().getContent(), mActivity);
            }
        });

        // refreshView runs on each bind, so scrolling this row back into view calls
        // shouldGiftDialog again.
        if ("100054".equals(msg.getTypeId())) {

            if (mActivity instanceof OneChatNewActivity) {
               ((OneChatNewActivity)mActivity).shouldGiftDialog();
            }
        }

        // A null ext object or an expire time of zero or less means the message never expires.
        if (msg.getExtObject() != null && msg.getExtObject().getExpireTime() > 0) {
            withDrawLetter(msg);
        }
    }

    /**
     * expireIds, inherited from ChatItemHolder, is keyed by message id, so only the first bind of
     * a message posts the delayed task. Example: an expire time of 30 gives 30 * 1000L = 30000 ms.
     * The runnable casts mActivity to OneChatNewActivity to call actionWithdrawLetter.
     */
    private void withDrawLetter(final MessageBean data) {
        if (!expireIds.contains(data.getMsgId())) {
            expireIds.add(data.getMsgId());
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((OneChatNewActivity)mActivity).actionWithdrawLetter(data);
                    // Removing the id after withdrawal lets a later bind of the same id schedule
                    // again.
                    expireIds.remove(data.getMsgId());
                }
            }, data.getExtObject().getExpireTime() * 1000L);
        }
    }
}
