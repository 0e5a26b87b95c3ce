/*
 * Binds a system message row whose styling and tap action depend on the message's type id.
 * initView captures the text view's default size, colors and compound drawables, and refreshView
 * restores them on every bind before applying any type-specific style, so a recycled row never
 * keeps another type's look. For type "90204", initWishGift asks GiftListProvider for the gift
 * list and stores the gift matching the message's wish gift in selectGift. onActionClick later
 * reads selectGift, so a tap on such a row does nothing until that callback has filled it; other
 * type ids forward the tap to the chat view.
 */
package com.midenix.pelrorel.view.holder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.data.GiftListProvider;
import com.midenix.pelrorel.databinding.ItemMessageSystemClickBinding;
import com.midenix.pelrorel.model.bean.Gift;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.view.IChatNewView;
import com.midenix.pelrorel.view.widget.SendoneHeartGiftDialog;

import java.util.List;

public class ChatItemSystemClickHolder extends ChatItemHolder implements SayHiHolder.SayHiInterface {

    private ItemMessageSystemClickBinding binding;

    private OneBaseActivity activity;
    private IChatNewView mChatView;

    /**
     * Cleared on every refresh and set only by the gift list callback; while it is null a tap on a
     * "90204" row opens nothing.
     */
    private Gift selectGift;

    /**
     * Baseline style taken once from the freshly inflated layout, before any type-specific change,
     * and reapplied on each bind.
     */
    private float defaultTextSize;
    private ColorStateList defaultTextColors;
    private Drawable[] defaultDrawables;

    public ChatItemSystemClickHolder(OneBaseActivity activity, IChatNewView mChatView){
        this.activity = activity;
        this.mChatView = mChatView;
    }

    @Override
    protected View initView() {
        binding = (ItemMessageSystemClickBinding) inflate(R.layout.item_message_system_click);
        defaultTextSize = binding.contentTv.getTextSize();
        defaultTextColors = binding.contentTv.getTextColors();
        defaultDrawables = binding.contentTv.getCompoundDrawables();
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean msg = getData();
        binding.contentTv.setText(Html.fromHtml(msg.getContent()));
        setTime(msg, getPosition(), binding.chatListItemTime);
        // Without this reset, a gift resolved for the message this recycled holder showed before
        // could be sent for the new message.
        selectGift = null;
        // getTextSize returns pixels, so restoring with COMPLEX_UNIT_PX gives back the exact size;
        // a dip or sp unit would scale it a second time.
        binding.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        binding.contentTv.setTextColor(defaultTextColors);
        // The saved array is in left, top, right, bottom order, so this removes the right-hand
        // arrow that type "100122" adds.
        binding.contentTv.setCompoundDrawables(defaultDrawables[0], defaultDrawables[1], defaultDrawables[2], defaultDrawables[3]);
        if ("90204".equals(msg.getTypeId())){
            initWishGift(msg.getExtObject().getWishGift());
        }else if ("100122".equals(msg.getTypeId())){
            binding.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            binding.contentTv.setTextColor(Color.parseColor("#38a9ea"));
            binding.contentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.int_chat_narrow, 0);
            msg.getContent();
        }
        // The listener reads getData() when clicked, so it always acts on the message currently
        // bound, not the one bound when it was set.
        binding.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClick();
            }
        });
    }

    private void initWishGift(final long wishGift){
        GiftListProvider.getInstance().getGiftList(new GiftListProvider.CallBack() {
            @Override
            public void onCallback(List<Gift> giftList) {
                // The gift list can arrive after the holder has been rebound. Comparing type and
                // wish gift id drops stale results: bound to wish gift 5 and then rebound to 7,
                // the callback for 5 returns here without touching selectGift.
                MessageBean current = getData();
                if (current == null || !"90204".equals(current.getTypeId())
                        || current.getExtObject().getWishGift() != wishGift){
                    return;
                }
                if (giftList != null){
                    // The loop does not break, so if several gifts share the guid the last one
                    // wins; if none matches, selectGift stays null.
                    for (Gift gift : giftList){
                        if(wishGift == gift.getGuid()){
                            selectGift = gift;
                        }
                    }
                }
            }

            @Nullable
            @Override
            public int type() {
                return 1;
            }

            @Nullable
            @Override
            public String tag() {
                return "ChatItemSystemClickHolder";
            }

            @Override
            public void setPid(String pid) {

            }
        });
    }

    /**
     * Dispatches the tap on the type id. Any exception, including the NullPointerException a
     * switch throws on a null String, is printed and swallowed, so a bad message cannot crash the
     * list.
     */
    private void onActionClick(){
        try {
            final MessageBean msg = getData();
            switch (msg.getTypeId()){
                case "60001":
                case "60101":
                    mChatView.openGift();
                    break;
                case "90401":
                    mChatView.messageReport();
                    break;
                case "90204":
                    if (selectGift != null){
                        // The SayHiHolder gets the current beibi value from LogInPresenter and
                        // reports its result back to this holder through SayHiInterface.
                        SayHiHolder sayHiHolder = new SayHiHolder(activity, false);
                        sayHiHolder.beibi = LogInPresenter.getBeibi();
                        sayHiHolder.setSayHiInterface(this);

                        // The dialog's target user is built from the message's sender id and
                        // nickname.
                        UserView userView = new UserView();
                        userView.setNickName(msg.getNickName());
                        userView.setUserId(msg.getSendId());
                        new SendoneHeartGiftDialog(activity, selectGift, sayHiHolder, userView, 1).show();
                    }
                    break;
                case "100122":
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSayHiEndSuccess() {

    }

    @Override
    public void onSayHiEndFailure() {

    }
}
