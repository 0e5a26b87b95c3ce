/*
 * Binds a sent voice message. It sets the avatar and time, fills the audio views through
 * setRightAudio with the shared player, and sets a read label from the other side's read state.
 */
package com.midenix.pelrorel.view.holder;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgVoiceSendBinding;
import com.midenix.pelrorel.model.bean.MessageBean;

public class ChatItemAudioRightHolder extends ChatItemHolder {
    MediaPlayUtils playUtils;
    private ItemMsgVoiceSendBinding binding;
    private Activity context;

    public ChatItemAudioRightHolder(MediaPlayUtils playUtils, Activity context) {
        this.playUtils = playUtils;
        this.context = context;
    }


    @Override
    protected View initView() {
        binding = (ItemMsgVoiceSendBinding) ChatItemAudioRightHolder.this.inflate(R.layout.item_msg_voice_send);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean bean = getData();
        loadUserIcon(bean, binding.chatListItemImage);
        setTime(bean, getPosition(), binding.chatListItemTime);
        // No new-voice marker view is passed here, unlike the received voice holder.
        setRightAudio(context, this.binding.chatRecvVoiceTime, null, this.binding.chatRecvVoice, this.binding.chatListItemContentLayout, bean, playUtils);

        // Only a value of 1 selects the yid text; any other value, such as 0, shows weid with the
        // other color. Each branch sets both text and color, so a reused row never keeps the
        // previous color.
        if (bean.getOtherReadState() == 1) {
            binding.readedStatus.setText(UIUtils.getString(R.string.yid));
            binding.readedStatus.setTextColor(Color.parseColor("#B6b6b6"));
        } else {
            binding.readedStatus.setText(UIUtils.getString(R.string.weid));
            binding.readedStatus.setTextColor(Color.parseColor("#6FACD9"));
        }

    }
}
