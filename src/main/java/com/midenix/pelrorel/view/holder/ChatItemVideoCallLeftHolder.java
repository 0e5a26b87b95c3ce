/*
 * Binds a received video-call record row. It shows the HTML content, avatar and time, and a tap on
 * the bubble opens a video chat with the sender.
 */
package com.midenix.pelrorel.view.holder;

import android.text.Html;
import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.databinding.ItemMsgVideoCallRecvBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.replugin.video.OneVideoChatUtils;

public class ChatItemVideoCallLeftHolder extends ChatItemHolder {

    private ItemMsgVideoCallRecvBinding binding;


    @Override
    protected View initView() {
        binding = (ItemMsgVideoCallRecvBinding) inflate(R.layout.item_msg_video_call_recv);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {

        final MessageBean msg = getData();
        binding.chatListItemTitle.setText(Html.fromHtml(msg.getContent()));
        loadUserIcon(msg,binding.chatListItemImage);
        setTime(msg,getPosition(),binding.chatListItemTime);

        binding.chatListItemContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the sender from getData() at click time and takes the activity from
                // MyApplication's top activity, so the holder needs no activity reference of its
                // own.
                OneVideoChatUtils.openVideoChat(MyApplication.getInstance().getTopActivityNew(), getData().getSendId(), getData().getAvatar(), getData().getNickName());
            }
        });
    }


}
