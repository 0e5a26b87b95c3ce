/*
 * Binds a business card message shown on the left. The card takes the sender's avatar in a round
 * crop and the sender's nickname from the bound message, and its content text is cleared.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMessageBuinessCardBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.OneBaseActivity;

public class ChatItemBusinessCardHolder extends ChatItemHolder {

    private ItemMessageBuinessCardBinding binding;
    private OneBaseActivity activity;

    public ChatItemBusinessCardHolder(OneBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected View initView() {
        binding = (ItemMessageBuinessCardBinding) inflate(R.layout.item_message_buiness_card);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean bean = getData();
        bean.getExtObject();
        // ImageLoader gets the message's own avatar, while loadUserIcon fills the row's separate
        // avatar view.
        ImageLoader.loadRoundCircle(binding.cardAvatar, bean.getAvatar());
        binding.cardContent.setText("");
        binding.cardName.setText(bean.getNickName());
        loadUserIcon(bean, binding.chatListItemImage);
        setTime(bean, getPosition(), binding.chatListItemTime);
        // A new listener is set on each bind and replaces the one from the previous bind.
        binding.chatListItemContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
