/*
 * Binds a sent text message that carries a system tip. It shows content, avatar and time, and
 * writes the ext object's tip into contentTv. The copy prompt is configured once in the
 * constructor, anchored at Location.TOP_RIGHT, and copies the content of the message bound at
 * click time.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgTextSentWithSystemBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.InputMethodUtil;
import com.midenix.pelrorel.view.widget.promt.ChatPromptViewManager;
import com.midenix.pelrorel.view.widget.promt.Location;
import com.midenix.pelrorel.view.widget.promt.PromptViewHelper;

public class ChatItemTextWithSystemRightHolder extends ChatItemHolder {


    private ItemMsgTextSentWithSystemBinding binding;

    OneBaseActivity mActivity;

    public ChatItemTextWithSystemRightHolder(OneBaseActivity activity) {
        this.mActivity = activity;
        PromptViewHelper helper = new PromptViewHelper(mActivity);
        helper.setPromptViewManager(new ChatPromptViewManager(mActivity, Location.TOP_RIGHT));
        // Attached to the content layout once per holder; recycling only changes what getData()
        // returns when the prompt is used.
        helper.addPrompt(binding.chatListItemContentLayout);
        helper.setOnItemClickListener(new PromptViewHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 0){
                    mActivity.getString(R.string.fuz);
                }
                InputMethodUtil.copy(
                        getData().getContent(),
                        mActivity);
            }
        });
    }

    @Override
    protected View initView() {
        binding = (ItemMsgTextSentWithSystemBinding) inflate(R.layout.item_msg_text_sent_with_system);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {

        final MessageBean msg = getData();
        setContentText(binding.chatListItemTitle,msg.getContent());
        loadUserIcon(msg,binding.chatListItemImage);
        setTime(msg,getPosition(),binding.chatListItemTime);

        // getTip is called on the ext object without a check, so every message bound here must
        // carry one.
        binding.contentTv.setText(msg.getExtObject().getTip());

    }

}
