/*
 * Shows a received video message row. initView inflates the layout and stores the binding, and
 * refreshView relies on that binding being set before it fills the avatar, the time and the video
 * preview from the bound MessageBean.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgVideoRecvBinding;
import com.midenix.pelrorel.model.bean.MessageBean;

/**
 * 聊天对方视频item
 */
public class ChatItemVideoLeftHolder extends ChatItemHolder {
    private ItemMsgVideoRecvBinding binding;

    @Override
    protected View initView() {
        binding = (ItemMsgVideoRecvBinding) inflate(R.layout.item_msg_video_recv);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean messageBean = getData();
        loadUserIcon(messageBean, binding.chatListItemImage);
        setTime(messageBean, getPosition(),binding.chatListItemTime);
        setVideoView(binding.chatListItemVideo, messageBean);
    }
}
