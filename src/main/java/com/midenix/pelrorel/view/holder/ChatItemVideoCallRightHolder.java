/*
 * Renders a sent video-call message row in the chat list. initView inflates the layout once and
 * keeps the binding, and refreshView relies on that binding to fill in the title, avatar and time
 * from the bound MessageBean. Tapping the content area opens a video chat from the top activity
 * with the message's receiver, avatar and nickname.
 */
package com.midenix.pelrorel.view.holder;

import android.text.Html;
import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.databinding.ItemMsgVideoCallSendBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.replugin.video.OneVideoChatUtils;

public class ChatItemVideoCallRightHolder extends ChatItemHolder {
    private ItemMsgVideoCallSendBinding binding;

    @Override
    protected View initView() {
        binding = (ItemMsgVideoCallSendBinding) inflate(R.layout.item_msg_video_call_send);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean messageBean = getData();
        // The content is parsed as HTML, so any markup in the message text is rendered rather than
        // shown literally.
        binding.chatListItemTitle.setText(Html.fromHtml(messageBean.getContent()));
        loadUserIcon(messageBean, binding.chatListItemImage);
        setTime(messageBean, getPosition(),binding.chatListItemTime);
        // A new listener is set on every refresh and replaces the previous one.
        binding.chatListItemContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When OneVideoChatUtils.calling is true the tap does nothing. The listener reads
                // getData() at tap time, so it always uses the message bound most recently.
                if (!OneVideoChatUtils.calling){
                    OneVideoChatUtils.openVideoChat(MyApplication.getInstance().getTopActivityNew(),getData().getReceiveId(),getData().getAvatar(),getData().getNickName());
                }
            }
        });
    }
}
