/*
 * Shows a received picture message in the chat list. initView inflates the layout once and wires a
 * tap that opens the full picture. refreshView runs on each bind: it draws a bubble placeholder,
 * starts loading the picture, fills in avatar and time, and schedules a withdraw for messages that
 * have an expire time. Taps and binds both read the message through getData, so a reused holder
 * always acts on the message it was last bound to.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;
import android.widget.ImageView;

import com.dalmerel.common.utils.BitmapUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgImageRecvBinding;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ChatItemPicLeftHolder extends ChatItemHolder {

    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    private ItemMsgImageRecvBinding binding;
    /**
     * This activity is cast to OneChatNewActivity when an expiry timer fires, so only that
     * activity type can be passed in for messages that expire.
     */
    private final OneBaseActivity mActivity;

    public ChatItemPicLeftHolder(OneBaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected View initView() {
        binding = (ItemMsgImageRecvBinding) inflate(R.layout.item_msg_image_recv);
        binding.chatImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap does nothing when there is no ext object or the url is empty. Otherwise a
                // one-element list holding the url as the big photo goes to the browse screen.
                MessageExt ext = getData().getExtObject();
                if (ext != null) {
                    String url = ext.getUrl();
                    if (StringUtil.isEmpty(url)) {
                        return;
                    }
                    ArrayList<ImageBean> al = new ArrayList<ImageBean>();
                    ImageBean imageBean = new ImageBean();
                    imageBean.setBigPhotoUrl(url);
                    al.add(imageBean);
                    ToolsUtil.startBrowseActivity(al, "none");
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean data = getData();
        setImage(binding.chatImg, data);
        loadUserIcon(data, binding.chatListItemImage);
        setTime(data, getPosition(), binding.chatListItemTime);
        // Unlike setImage, this line reads the ext object without a null check, so every bound
        // message must carry one. An expire time of zero or less schedules nothing.
        if (data.getExtObject().getExpireTime() > 0)
            withDrawLetter(data);
    }

    @Override
    protected void setImage(ImageView chatImage, MessageBean msg) {
        String url = msg.getExtObject() != null ? msg.getExtObject().getUrl() : null;
        // The language check only picks the bubble drawable. In both branches, a url that passes
        // either the url test or the non-empty test is loaded with the same left display form;
        // otherwise the placeholder stays.
        if (Utils.checkLanguage("ar")) {
            chatImage.setImageBitmap(BitmapUtils.createChatPicBitmap(
                    R.drawable.one_chat_text_left_ar,
                    R.drawable.one_chat_img_default));
            if (StringUtil.isUrl(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_LEFT);
            } else if (!StringUtil.isEmpty(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_LEFT);
            }
        } else {
            chatImage.setImageBitmap(BitmapUtils.createChatPicBitmap(
                    R.drawable.one_chat_text_left,
                    R.drawable.one_chat_img_default));
            if (StringUtil.isUrl(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_LEFT);
            } else if (!StringUtil.isEmpty(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_LEFT);
            }
        }
    }

    private void withDrawLetter(final MessageBean data) {
        // The id check keeps a second timer from starting when the same message is rebound, for
        // example while scrolling. The id is removed only after the withdraw runs.
        if (!expireIds.contains(data.getMsgId())) {
            expireIds.add(data.getMsgId());
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((OneChatNewActivity) mActivity).actionWithdrawLetter(data);
                    expireIds.remove(data.getMsgId());
                }
            }, data.getExtObject().getExpireTime() * 1000L);
        }
    }
}
