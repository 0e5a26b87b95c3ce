/*
 * Shows a sent video message row. Like the received row, it fills the avatar, the time and the
 * video preview, and it also marks whether the other side has read the message.
 */
package com.midenix.pelrorel.view.holder;

import android.graphics.Color;
import android.view.View;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgVideoSentBinding;
import com.midenix.pelrorel.model.bean.MessageBean;

/**
 * 聊天自己的视频item
 */
public class ChatItemVideoRightHolder extends ChatItemHolder {
    private ItemMsgVideoSentBinding binding;

    @Override
    protected View initView() {
        binding = (ItemMsgVideoSentBinding) inflate(R.layout.item_msg_video_sent);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean messageBean = getData();
        loadUserIcon(messageBean, binding.chatListItemImage);
        setTime(messageBean, getPosition(),binding.chatListItemTime);
        setVideoView(binding.chatListItemVideo, messageBean);
        // Only a read state of exactly 1 shows the yid string in grey. Any other value, including
        // unexpected codes, falls through to the weid string in blue.
        if (messageBean.getOtherReadState() == 1) {
            binding.readedStatus.setText(UIUtils.getString(R.string.yid));
            binding.readedStatus.setTextColor(Color.parseColor("#B6b6b6"));
        } else {
            binding.readedStatus.setText(UIUtils.getString(R.string.weid));
            binding.readedStatus.setTextColor(Color.parseColor("#6FACD9"));
        }
    }
}
