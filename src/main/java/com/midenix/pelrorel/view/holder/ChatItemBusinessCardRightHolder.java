/*
 * Binds a business card message shown on the right and fills the card from the current user rather
 * than from the message. The avatar and nickname come from MyApplication's user view, and the
 * content is a fixed literal text.
 */
package com.midenix.pelrorel.view.holder;

import android.app.Activity;
import android.view.View;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.databinding.ItemMessageBuinessRightCardBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.OneBaseActivity;

public class ChatItemBusinessCardRightHolder extends ChatItemHolder {

    private ItemMessageBuinessRightCardBinding binding;
    private Activity activity;

    public ChatItemBusinessCardRightHolder(OneBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected View initView() {
        binding = (ItemMessageBuinessRightCardBinding) inflate(R.layout.item_message_buiness_right_card);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean bean = getData();
        bean.getExtObject();
        // The card reads the user from MyApplication on every bind, so a changed profile shows on
        // the next refresh; only the row icon and time use the bound message.
        ImageLoader.loadRoundCircle(binding.cardAvatar, MyApplication.getInstance().getUserView().getUserIcon());
        binding.cardContent.setText("\u6211\u7684\u540d\u7247\u6211\u505a\u4e3b\uff01");
        binding.cardName.setText(MyApplication.getInstance().getUserView().getNickName());
        loadUserIcon(bean, binding.chatListItemImage);
        setTime(bean, getPosition(), binding.chatListItemTime);
    }
}
