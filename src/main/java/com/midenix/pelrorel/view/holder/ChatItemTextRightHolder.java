/*
 * Binds a sent text message row: content, avatar, time and a read-state label with its own color.
 * The copy prompt is set up once in the constructor rather than on each bind, anchored at
 * Location.TOP_RIGHT. Its handler reads getData() at click time, so after recycling it copies the
 * message currently bound.
 */
package com.midenix.pelrorel.view.holder;

import android.graphics.Color;
import android.view.View;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgTextSentBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.InputMethodUtil;
import com.midenix.pelrorel.view.widget.promt.ChatPromptViewManager;
import com.midenix.pelrorel.view.widget.promt.Location;
import com.midenix.pelrorel.view.widget.promt.PromptViewHelper;

/** 聊天右侧文本消息 */
public class ChatItemTextRightHolder extends ChatItemHolder {

    /**
     * Set by initView and used by every refreshView call.
     */
    private ItemMsgTextSentBinding binding;

    OneBaseActivity mActivity;

    public ChatItemTextRightHolder(OneBaseActivity activity) {
        this.mActivity = activity;
        PromptViewHelper helper = new PromptViewHelper(mActivity);
        helper.setPromptViewManager(new ChatPromptViewManager(mActivity, Location.TOP_RIGHT));
        helper.addPrompt(binding.chatListItemContentLayout);
        helper.setOnItemClickListener(new PromptViewHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 0){
                    mActivity.getString(R.string.fuz);
                }
                // The copy runs for every prompt index; only index 0 also fetches the string
                // resource.
                InputMethodUtil.copy(
                        getData().getContent(),
                        mActivity);
            }
        });


    }

    @Override
    protected View initView() {
        binding = (ItemMsgTextSentBinding) inflate(R.layout.item_msg_text_sent);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {

        final MessageBean msg = getData();
        setContentText(binding.chatListItemTitle,msg.getContent());
        loadUserIcon(msg,binding.chatListItemImage);
        setTime(msg,getPosition(),binding.chatListItemTime);

        // Only state 1 counts as read. Any other value, such as 0, shows the unread label in the
        // blue color.
        if (msg.getOtherReadState() == 1){ //已读
            binding.readedStatus.setText(UIUtils.getString(R.string.yid));
            binding.readedStatus.setTextColor(Color.parseColor("#B6b6b6"));
        }else {
            binding.readedStatus.setText(UIUtils.getString(R.string.weid));
            binding.readedStatus.setTextColor(Color.parseColor("#6FACD9"));
        }

    }




}
