/*
 * Binds a sent text-style call notice row. Each refresh clears the title's drawable and click
 * state and adds behaviour based on the content or the extension phone flag. It then renders the
 * content as HTML and fills the avatar and time header.
 */
package com.midenix.pelrorel.view.holder;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgTextSentBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.conversation.OneConversationUtil;
import com.midenix.pelrorel.one.replugin.video.OneVideoChatUtils;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.Constants;

/**
 * 未通话消息
 */
public class ChatItemPhoneRightHolder extends ChatItemHolder {

    OneBaseActivity mActivity;
    private ItemMsgTextSentBinding mBinding;

    public ChatItemPhoneRightHolder(OneBaseActivity activity) {
        this.mActivity = activity;

    }

    @Override
    protected View initView() {
        mBinding = (ItemMsgTextSentBinding) inflate(R.layout.item_msg_text_sent);
        return mBinding.getRoot();
    }

    @Override
    public void refreshView() {
        final MessageBean data = getData();
        String content = data.getContent();
        // Cleared on every bind so a reused row does not keep another message's icon or listener.
        mBinding.chatListItemTitle.setCompoundDrawables(null, null, null, null);
        mBinding.chatListItemTitle.setOnClickListener(null);
        mBinding.chatListItemTitle.setClickable(false);
        // Content with the dianjh text gets a listener that decides at tap time. Text containing
        // youyy sets the Constants pay fields and opens a conversation, text containing shipyq
        // opens a video chat, and anything else does nothing. This check precedes the phone flag,
        // so such rows never get the icon.
        if (content.contains(mActivity.getString(R.string.dianjh))) {
            mBinding.chatListItemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (content.contains(mActivity.getString(R.string.youyy))) {
                        Constants.payId = data.getSendId();
                        Constants.payFrom = 10;
                        OneConversationUtil.openConversation(mActivity, data.getAvatar(), data.getSendId(), data.getNickName());
                    } else if (content.contains(mActivity.getString(R.string.shipyq))) {
                        OneVideoChatUtils.openVideoChat(mActivity, data.getSendId(), data.getAvatar(), data.getNickName());
                    }
                }
            });
        } else if (data.getExtObject() != null && data.getExtObject().getPhone() == 1) {
            Drawable drawable = UIUtils.getDrawable(R.drawable.one_dia_my_hanup);
            // When Utils.checkLanguage("ar") is true, the icon goes in the left compound slot;
            // otherwise it goes in the right one. Either way it uses the same 16dp bounds and 8dp
            // padding.
            if (Utils.checkLanguage("ar")) {
                drawable.setBounds(0, 0, UIUtils.dip2px(16), UIUtils.dip2px(16));
                mBinding.chatListItemTitle.setCompoundDrawables(drawable, null, null, null);
            } else {
                drawable.setBounds(0, 0, UIUtils.dip2px(16), UIUtils.dip2px(16));
                mBinding.chatListItemTitle.setCompoundDrawables(null, null, drawable, null);
            }
            mBinding.chatListItemTitle.setCompoundDrawablePadding(UIUtils.dip2px(8));
            mBinding.chatListItemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OneConversationUtil.openConversation(mActivity, data.getAvatar(), data.getSendId(), data.getNickName());
                }
            });
        }
        // Rendered after the listeners are set up. The avatar and time header then come from the
        // ChatItemHolder helpers.
        mBinding.chatListItemTitle.setText(Html.fromHtml(content));
        loadUserIcon(data, mBinding.chatListItemImage);
        setTime(data, getPosition(), mBinding.chatListItemTime);

    }

}
