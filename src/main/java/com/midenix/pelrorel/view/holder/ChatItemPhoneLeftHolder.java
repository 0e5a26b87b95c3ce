/*
 * Binds a received text-style call notice row. Each refresh resets the title's drawable and click
 * state, then picks one of two behaviours. Content containing the R.string.dianjh text sets the
 * Constants pay fields and opens a conversation on tap. Otherwise, extension phone == 1 adds a
 * hang-up icon and opens a conversation on tap. The refresh also calls shouldGiftDialog on an
 * OneChatNewActivity host for type id "100054", and schedules withdrawal of messages with a
 * positive expire time.
 */
package com.midenix.pelrorel.view.holder;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgTextRecvBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.conversation.OneConversationUtil;
import com.midenix.pelrorel.util.Constants;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 未通话消息
 */
public class ChatItemPhoneLeftHolder extends ChatItemHolder {


    OneBaseActivity mActivity;
    private ItemMsgTextRecvBinding mBinding;
    private ScheduledExecutorService scheduler = null;


    public ChatItemPhoneLeftHolder(OneBaseActivity activity) {
        this.mActivity = activity;

    }

    @Override
    protected View initView() {
        mBinding = (ItemMsgTextRecvBinding) inflate(R.layout.item_msg_text_recv);
        return mBinding.getRoot();
    }

    @Override
    public void refreshView() {
        final MessageBean data = getData();
        String content = data.getContent();
        // Reset on every bind, because without it a previous message's icon or click handler would
        // carry over to this one.
        mBinding.chatListItemTitle.setCompoundDrawables(null, null, null, null);
        mBinding.chatListItemTitle.setOnClickListener(null);
        mBinding.chatListItemTitle.setClickable(false);
        // This check comes before the phone flag, so content with the dianjh text never gets the
        // hang-up icon even when phone == 1.
        if (content.contains(UIUtils.getString(R.string.dianjh))) {
            mBinding.chatListItemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Constants.payId = data.getSendId();
                    Constants.payFrom = 10;
                    OneConversationUtil.openConversation(mActivity, data.getAvatar(), data.getSendId(), data.getNickName());
                }
            });
        } else if (data.getExtObject() != null && data.getExtObject().getPhone() == 1) {
            Drawable drawable = UIUtils.getDrawable(R.drawable.one_dia_other_hanup);
            drawable.setBounds(0, 0, UIUtils.dip2px(16), UIUtils.dip2px(16));
            mBinding.chatListItemTitle.setCompoundDrawables(drawable, null, null, null);
            mBinding.chatListItemTitle.setCompoundDrawablePadding(UIUtils.dip2px(8));
            mBinding.chatListItemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OneConversationUtil.openConversation(mActivity, data.getAvatar(), data.getSendId(), data.getNickName());
                }
            });
        }

        // The content is parsed as HTML, so markup in the message is rendered rather than shown
        // literally.
        mBinding.chatListItemTitle.setText(Html.fromHtml(content));
        loadUserIcon(data, mBinding.chatListItemImage);
        setTime(data, getPosition(), mBinding.chatListItemTime);

        if ("100054".equals(data.getTypeId())) {
            if (mActivity instanceof OneChatNewActivity) {
                ((OneChatNewActivity) mActivity).shouldGiftDialog();
            }
        }

        //消息过期
        // expireIds keeps the same message from being scheduled twice.
        if (data.getExtObject() != null && data.getExtObject().getExpireTime() > 0) {
            withDrawLetter(data);
        }
    }

    /**
     * The expire time is in seconds, so 30 becomes a 30000 ms delay. The id stays in expireIds
     * until the task runs, so rebinding the same message within that delay schedules nothing more.
     * Once the withdrawal is done, the id is removed, and a later bind could schedule it again.
     */
    private void withDrawLetter(final MessageBean data) {
        if (!expireIds.contains(data.getMsgId())) {
            expireIds.add(data.getMsgId());
            long time = data.getExtObject().getExpireTime() * 1000L;
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((OneChatNewActivity) mActivity).actionWithdrawLetter(data);
                    expireIds.remove(data.getMsgId());
                }
            }, time);
        }

    }

}
