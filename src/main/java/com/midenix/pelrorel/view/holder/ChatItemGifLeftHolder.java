/*
 * Binds a received GIF message row by inflating its layout and filling only the avatar and time
 * from the bound message; no GIF content is set here.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgGifRecvBinding;
import com.midenix.pelrorel.model.bean.MessageBean;

public class ChatItemGifLeftHolder extends ChatItemHolder {
    private ItemMsgGifRecvBinding binding;

    @Override
    protected View initView() {
        binding = (ItemMsgGifRecvBinding) inflate(R.layout.item_msg_gif_recv);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean bean = getData();
        loadUserIcon(bean, binding.chatListItemImage);
        setTime(bean, getPosition(), binding.chatListItemTime);
    }
}
