/*
 * Binds one OneInteractView into a chat-page row: label chips, online or call state, call ratio,
 * score stars and score text, and a type icon with its caption. The constructor looks up each
 * child view once and keeps the Context and UserView. bind then fills those views from the detail
 * each time the row is shown, handing the type, the state and the labels to private helpers. The
 * round icon comes from the UserView given at construction, not from the bound detail, so every
 * row bound by one holder shows the same user's icon.
 */
package com.midenix.pelrorel.one.play;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.one.conversation.OneLabel;
import com.midenix.pelrorel.one.detail.OneDetialScoreView;
import com.midenix.pelrorel.one.detail.OneInteractView;
import com.midenix.pelrorel.one.detail.OneWrapLayout;

import java.util.List;

/**
 * desc : 聊天页--作品详情holder
 */

public class HerConversationHolder extends RecyclerView.ViewHolder {

    private OneWrapLayout wrapLayout;

    //在线状态
    private TextView state;

    private TextView ratio;

    private OneDetialScoreView scoreView;

    private TextView num;

    private ImageView conversationType;

    private TextView typeText;

    /**
     * Used to read string resources and to create the label CheckBoxes in setTagName.
     */
    private Context mContext;

    /**
     * Supplies the icon loaded into conversationType at the end of each bind.
     */
    private UserView userView;

    public HerConversationHolder(View itemView, Context context, UserView userView) {
        super(itemView);
        this.mContext = context;
        wrapLayout = (OneWrapLayout) itemView.findViewById(R.id.conversation_assess);
        state = (TextView) itemView.findViewById(R.id.conversation_online_state);
        ratio = (TextView) itemView.findViewById(R.id.conversation_ratio);
        scoreView = (OneDetialScoreView) itemView.findViewById(R.id.conversation_star);
        conversationType = (ImageView) itemView.findViewById(R.id.conversation_enter);
        num = (TextView) itemView.findViewById(R.id.conversation_num);
        typeText = (TextView) itemView.findViewById(R.id.converstion_type);
        this.userView = userView;
    }


    /**
     * Sets every view from the detail on each call, so a recycled holder drops values from its
     * previous row only where a branch writes that view. The type and state helpers leave their
     * views as they were for unmatched codes.
     */
    public void bind(OneInteractView detail) {

        if (CollectionUtils.hasData(detail.labelList)) {
            wrapLayout.setVisibility(View.VISIBLE);
            setTagName(detail.labelList);
        } else {
            wrapLayout.setVisibility(View.GONE);
        }

        setOnlineState(detail.online, detail.callStatus);

        // An empty callScale is written back into the detail as "0". The ratio then reads as the
        // tonghual string followed by "0", and the caller's object keeps the replaced value.
        if (StringUtils.isEmpty(detail.callScale)) {
            detail.callScale = "0";
        }
        ratio.setText(mContext.getString(R.string.tonghual) + detail.callScale);
        // The score is shown twice: as text with the fen suffix (a score of 4 gives "4" plus that
        // string), and as stars through scoreView.
        num.setText(detail.score + mContext.getString(R.string.fen));
        scoreView.setScore(detail.score);
        setConversationType(detail.type);

        // This runs after setConversationType, so the loaded user icon replaces the type drawable
        // that method set on the same ImageView.
        ImageLoader.loadCircle(conversationType, userView.getUserIcon());
    }

    /**
     * Maps type 1, 2 and 3 to a caption and drawable. Any other value leaves the text and image
     * from an earlier bind untouched.
     */
    private void setConversationType(int type) {
        switch (type) {
            case 1:
                typeText.setText(R.string.xiansp);
                conversationType.setImageResource(R.drawable.one_wish);
                break;
            case 2:
                typeText.setText(R.string.dongxz);
                conversationType.setImageResource(R.drawable.one_spa_inter_rota);
                break;
            case 3:
                typeText.setText(R.string.shipy);
                conversationType.setImageResource(R.drawable.one_vedio);
                break;
        }
    }

    /**
     * Code 3 for online takes precedence over callStatus, so an away user shows the away look even
     * with callStatus 1. Otherwise callStatus 1 or 2 picks idle or busy. Any other pairing leaves
     * the previous drawable, text and colour in place.
     */
    private void setOnlineState(int online, int callStatus) {
        // Six dp in pixels. setCompoundDrawables draws each drawable at the bounds it already has,
        // so every branch sets a size x size square before attaching it.
        int size = UIUtils.dip2px(6);
        if (online == 3) {
            // 离开
            Drawable drawable = UIUtils.getDrawable(R.drawable.one_conversation_leave);
            drawable.setBounds(0, 0, size, size);//这一步必须要做,否则不会显示.
            state.setCompoundDrawables(drawable, null, null, null);
            state.setText(R.string.wur);
            state.setTextColor(Color.parseColor("#9c9c9c"));
        } else if (callStatus == 1) {
            //空闲
            Drawable drawable = UIUtils.getDrawable(R.drawable.one_conversation_online);
            drawable.setBounds(0, 0, size, size);//这一步必须要做,否则不会显示.
            state.setCompoundDrawables(drawable, null, null, null);
            state.setText(R.string.kongx);
            state.setTextColor(Color.parseColor("#17db3c"));
        } else if (callStatus == 2) {
            //busy
            Drawable drawable = UIUtils.getDrawable(R.drawable.one_conversation_busy);
            drawable.setBounds(0, 0, size, size);//这一步必须要做,否则不会显示.
            state.setCompoundDrawables(drawable, null, null, null);
            state.setText(R.string.mangx);
            state.setTextColor(Color.parseColor("#fb3942"));
        }
    }

    //标签
    private void setTagName(List<OneLabel> tagName) {
        wrapLayout.removeAllViews();
        for (int i = 0; i < tagName.size(); i++) {
            CheckBox tag = new CheckBox(mContext);
            tag.setText(tagName.get(i).labelName + "(" + tagName.get(i).total + ")");
            tag.setButtonDrawable(UIUtils.getDrawable(R.drawable.one_conversation_check_bg));
            tag.setTextColor(UIUtils.getColorStateList(R.drawable.one_conversation_check_text));
            tag.setBackgroundResource(R.drawable.one_conversation_check_bg);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tag.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(5), UIUtils.dip2px(12), UIUtils.dip2px(5));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, UIUtils.dip2px(8), UIUtils.dip2px(10));
            tag.setChecked(true);
            tag.setClickable(false);
            wrapLayout.addView(tag, params);
        }
    }

}
