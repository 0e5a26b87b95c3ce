/*
 * Binds a sent red-packet row. The layout is inflated once, and each refresh fills only the avatar
 * and the time header; unlike the received row, no description text or click handling is set.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgHongBaoSendBinding;
import com.midenix.pelrorel.model.bean.MessageBean;

/**
 * 红包发送
 */
public class ChatItemHongBaoRightHolder extends ChatItemHolder {

    private ItemMsgHongBaoSendBinding mBinding;

    @Override
    protected View initView() {
        mBinding = (ItemMsgHongBaoSendBinding) inflate(R.layout.item_msg_hong_bao_send);
        return mBinding.getRoot();
    }

    @Override
    public void refreshView() {
        final MessageBean data = getData();
        loadUserIcon(data, mBinding.chatListItemImage);
        setTime(data, getPosition(), mBinding.chatListItemTime);
    }
}
