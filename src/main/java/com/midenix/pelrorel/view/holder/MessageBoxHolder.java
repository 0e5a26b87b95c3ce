/*
 * Shows one conversation row of the message box, reusing a single inflated layout per holder.
 * initView looks up the seven child views once and keeps them in fields. refreshView then writes
 * every one of them from the bound MessageInboxBean. Because a non-null bean sets text, visibility
 * or image on all seven views, a reused row keeps nothing from the conversation it showed before.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.Tab4MsgboxListItemBinding;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.util.SmileyParser;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.TimeUtil;

/**
 * One conversation of the message box: avatar, name, last message, its time, the unread
 * badge and the peer's online dot and VIP mark.
 */
public class MessageBoxHolder extends BaseHolder<MessageInboxBean> {

    private ImageView icon;
    private TextView name;
    private TextView content;
    private TextView time;
    private TextView unread;
    private ImageView online;
    private ImageView vip;

    /**
     * The view lookups happen once here, so each later refreshView only sets values and does no
     * findViewById work.
     */
    @Override
    protected View initView() {
        Tab4MsgboxListItemBinding binding = inflate(R.layout.tab4_msgbox_list_item);
        View view = binding.getRoot();
        icon = (ImageView) view.findViewById(R.id.msgbox_item_icon);
        name = (TextView) view.findViewById(R.id.msgbox_item_name);
        content = (TextView) view.findViewById(R.id.msgbox_item_content);
        time = (TextView) view.findViewById(R.id.msgbox_item_time);
        unread = (TextView) view.findViewById(R.id.msgbox_item_unread);
        online = (ImageView) view.findViewById(R.id.msgbox_item_online);
        vip = (ImageView) view.findViewById(R.id.msgbox_item_vip);
        return view;
    }

    @Override
    public void refreshView() {
        MessageInboxBean bean = getData();
        if (bean == null) {
            return;
        }
        // An empty nickname falls back to the raw user id, so the row never shows a blank name.
        name.setText(StringUtil.isEmpty(bean.getNickName()) ? bean.getUserId() : bean.getNickName());
        String text = bean.getContent();
        // Smiley codes in the last message are turned into image spans; an empty message shows as
        // an empty string instead of being parsed.
        content.setText(StringUtil.isEmpty(text) ? ""
                : SmileyParser.getInstance(UIUtils.getContext()).addSmileySpans(text));
        // A send time of 0 or below counts as unknown and leaves the time field blank.
        time.setText(bean.getSendTime() > 0 ? TimeUtil.whatTime(bean.getSendTime()) : "");
        int count = bean.getUreadCount();
        // The badge only appears for a positive count, and large counts are capped. For example, 5
        // shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
        if (count > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            unread.setVisibility(View.GONE);
        }
        // Only an online value of exactly 1 shows the dot; any other value hides it.
        online.setVisibility(bean.getOnline() == 1 ? View.VISIBLE : View.GONE);
        vip.setVisibility(bean.getVipLevel() > 0 ? View.VISIBLE : View.GONE);
        // Without an icon URL the default picture is set directly, so a recycled row does not keep
        // the previous peer's avatar.
        if (StringUtil.isEmpty(bean.getReceiveIcon())) {
            icon.setImageResource(R.drawable.default_pic);
        } else {
            ImageLoader.loadCircle(icon, bean.getReceiveIcon());
        }
    }
}
