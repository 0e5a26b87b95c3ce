/*
 * Shows a secret picture the user sent. It reuses the sent-image layout, and a tap opens the
 * unblurred url in the browse screen with no payment check. Binds draw a blurred bubble, avatar
 * and time only; there is no read state and no expiry timer.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;
import android.widget.ImageView;

import com.dalmerel.common.utils.BitmapUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgImageSendBinding;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;

public class ChatItemSecretRightHolder extends ChatItemHolder {

    private ItemMsgImageSendBinding binding;

    @Override
    protected View initView() {
        binding = (ItemMsgImageSendBinding) inflate(R.layout.item_msg_image_send);
        binding.chatImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap needs an ext object and a non-empty url. With both present, the full url
                // goes to the browse screen as a single ImageBean.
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
    }

    @Override
    protected void setImage(ImageView chatImage, MessageBean msg) {
        String url = msg.getExtObject() != null ? msg.getExtObject().getUrl() : null;
        // The placeholder here is one_default_big, not the chat image default. With "ar" the _ar
        // bubble is used with BLUR_LEFT; otherwise the plain right bubble is used with BLUR_RIGHT.
        if (Utils.checkLanguage("ar")) {
            chatImage.setImageBitmap(BitmapUtils.createChatPicBitmap(
                    R.drawable.one_chat_text_right_ar,
                    R.drawable.one_default_big));
            if (StringUtil.isUrl(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_BLUR_LEFT);
            } else if (!StringUtil.isEmpty(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_BLUR_LEFT);
            }
        } else {
            chatImage.setImageBitmap(BitmapUtils.createChatPicBitmap(
                    R.drawable.one_chat_text_right,
                    R.drawable.one_default_big));
            if (StringUtil.isUrl(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_BLUR_RIGHT);
            } else if (!StringUtil.isEmpty(url)) {
                ImageLoader.load(url, chatImage, 0,
                        0, ImageLoader.FormDisplay.BITMAP_XFERMODE_BLUR_RIGHT);
            }
        }
    }
}
