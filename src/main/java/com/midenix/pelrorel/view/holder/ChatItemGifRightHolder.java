/*
 * Binds a sent GIF message row: initView inflates the send layout, and refreshView fills only the
 * avatar and time from the bound message; no GIF content is set here.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgGifSendBinding;
import com.midenix.pelrorel.model.bean.MessageBean;

public class ChatItemGifRightHolder extends ChatItemHolder {
    private ItemMsgGifSendBinding binding;

    @Override
    protected View initView() {
        binding = (ItemMsgGifSendBinding) inflate(R.layout.item_msg_gif_send);
        return binding.getRoot();
    }


    @Override
    public void refreshView() {
        MessageBean bean = getData();
        loadUserIcon(bean, binding.chatListItemImage);
        setTime(bean, getPosition(), binding.chatListItemTime);
    }
}
