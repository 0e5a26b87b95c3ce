/*
 * Binds a received gift message. It shows the gift image through setGift, then the avatar and
 * time, then the name, price and a week badge from the ext. The badge and the name prefix follow
 * lastWeekGift, and a thisWeekGift of 1 overrides the badge text.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgGiftRecvBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;

public class ChatItemGiftLeftHolder extends ChatItemHolder {
    private ItemMsgGiftRecvBinding binding;

    @Override
    protected View initView() {
        binding = (ItemMsgGiftRecvBinding) inflate(R.layout.item_msg_gift_recv);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean bean = getData();
        setGift(this.binding.chatImg, bean);
        loadUserIcon(bean, binding.chatListItemImage);
        setTime(bean, getPosition(), binding.chatListItemTime);
        MessageExt ext = bean.getExtObject();
        // With a null ext, the name, price and badge are left untouched.
        if (ext != null) {
            binding.chatName.setText(ext.getGiftName());
            // The price is joined to the jifen string; for example, a price of 50 gives "50"
            // followed by that text.
            binding.chatPoint.setText(ext.getGiftPrice() + UIUtils.getString(R.string.jifen));
            if(!StringUtils.isEmpty(ext.getLastWeekGift())) {
                binding.chatWeek.setVisibility(View.VISIBLE);
                binding.chatWeek.setText(ext.getLastWeekGift());
                // Replaces the name set above and puts the de string in front of the gift name.
                binding.chatName.setText(UIUtils.getString(R.string.de)+ext.getGiftName());
            }else{
                binding.chatWeek.setVisibility(View.GONE);
            }
            // This check runs last and may set the badge visibility again. When thisWeekGift is 1
            // the badge is visible and its text is then replaced. A last-week text alone stays
            // shown, and the name keeps its prefix.
            if(ext.getThisWeekGift() == 1){
                binding.chatWeek.setVisibility(View.VISIBLE);
                binding.chatWeek.setText(UIUtils.getString(R.string.zhougm));
            }else if(StringUtils.isEmpty(ext.getLastWeekGift())){
                // Hides the badge only when neither week value applies.
                binding.chatWeek.setVisibility(View.GONE);
            }
        }
    }
}
