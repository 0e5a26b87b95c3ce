/*
 * Binds a received voice message. It sets the avatar and time, fills the audio views through the
 * base setAudio with the shared MediaPlayUtils and Activity, and then sets the new-voice marker.
 */
package com.midenix.pelrorel.view.holder;

import android.app.Activity;
import android.view.View;

import com.dalmerel.common.utils.MediaPlayUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgVoiceRecvBinding;
import com.midenix.pelrorel.model.bean.MessageBean;

public class ChatItemAudioLeftHolder extends ChatItemHolder {
    MediaPlayUtils playUtils;
    private ItemMsgVoiceRecvBinding binding;
    private Activity context;

    public ChatItemAudioLeftHolder(MediaPlayUtils playUtils, Activity context) {
        this.playUtils = playUtils;
        this.context = context;
    }

    @Override
    protected View initView() {
        binding = (ItemMsgVoiceRecvBinding) inflate(R.layout.item_msg_voice_recv);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean bean = getData();
        loadUserIcon(bean, binding.chatListItemImage);
        setTime(bean, getPosition(), binding.chatListItemTime);
        setAudio(context, this.binding.chatRecvVoiceTime, this.binding.chatRecvVoiceNew, this.binding.chatRecvVoice, this.binding.chatListItemContentLayout, bean, playUtils);
        // Runs after setAudio, so within refreshView this is the last call that sets the marker's
        // visibility.
        setReadState(bean, binding.chatRecvVoiceNew);
    }

    /**
     * 发送状态为 2 时隐藏新语音标记，否则显示
     */
    private void setReadState(MessageBean bean, View chatRecvVoiceNew) {
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // between the two states.
        chatRecvVoiceNew.setVisibility(bean.getSendState() == 2 ? View.INVISIBLE : View.VISIBLE);
    }
}
