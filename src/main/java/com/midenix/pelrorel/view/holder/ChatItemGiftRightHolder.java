/*
 * Binds a sent gift message row: the layout is inflated once, and each refresh fills the gift
 * image, the avatar and the time header through the shared ChatItemHolder helpers. The gift name,
 * price and a week badge come from the message's extension object. Tapping the row posts a
 * OneOpenGiftEvent on the default EventBus for any subscriber to handle.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgGiftSendBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.one.chat.gift.OneOpenGiftEvent;

import org.greenrobot.eventbus.EventBus;

public class ChatItemGiftRightHolder extends ChatItemHolder {

    private ItemMsgGiftSendBinding mBinding;

    @Override
    protected View initView() {
        // refreshView reads mBinding directly, so this inflation must happen before any refresh.
        mBinding = (ItemMsgGiftSendBinding) inflate(R.layout.item_msg_gift_send);
        return mBinding.getRoot();
    }

    @Override
    public void refreshView() {
        final MessageBean messageBean = getData();
        setGift(mBinding.chatImg, messageBean);
        loadUserIcon(messageBean, mBinding.chatListItemImage);
        setTime(messageBean, getPosition(), mBinding.chatListItemTime);
        MessageExt mMessageExt = messageBean.getExtObject();
        // Without an extension object, the name, price, click listener and badge are not touched.
        // They keep whatever a previous bind of this view set.
        if (mMessageExt != null) {
            mBinding.chatName.setText(mMessageExt.getGiftName());
            mBinding.chatPrice.setText(mMessageExt.getGiftPrice());
            mBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OneOpenGiftEvent());
                }
            });
            // A non-empty last-week text shows the badge with that text, and the check below may
            // still replace it. An empty text hides the badge at this step.
            if (!StringUtils.isEmpty(mMessageExt.getLastWeekGift())) {
                mBinding.chatWeek.setVisibility(View.VISIBLE);
                mBinding.chatWeek.setText(mMessageExt.getLastWeekGift());
                mBinding.chatName.setText(mMessageExt.getGiftName());
            } else {
                mBinding.chatWeek.setVisibility(View.GONE);
            }
            // This check runs after the last-week check. When thisWeekGift is 1 it shows the badge
            // with its own text; else a last-week text stays shown.
            if (mMessageExt.getThisWeekGift() == 1) {
                mBinding.chatWeek.setVisibility(View.VISIBLE);
                mBinding.chatWeek.setText(UIUtils.getString(R.string.zhougm));
            } else if (StringUtils.isEmpty(mMessageExt.getLastWeekGift())) {
                mBinding.chatWeek.setVisibility(View.GONE);
            }
        }
    }
}
