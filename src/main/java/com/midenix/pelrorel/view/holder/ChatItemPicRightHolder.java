/*
 * Shows a sent picture message in the chat list. A tap opens the full picture in the browse
 * screen. Each bind draws the placeholder bubble, loads the picture, and sets avatar, time and a
 * read-state label.
 */
package com.midenix.pelrorel.view.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.dalmerel.common.utils.BitmapUtils;
import com.dalmerel.common.utils.UIUtils;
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

public class ChatItemPicRightHolder extends ChatItemHolder {

    private ItemMsgImageSendBinding binding;

    @Override
    protected View initView() {
        binding = (ItemMsgImageSendBinding) inflate(R.layout.item_msg_image_send);
        binding.chatImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A missing ext object or an empty url makes the tap a no-op. Otherwise the url is
                // wrapped as the big photo of a single ImageBean.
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
        // Only the value 1 shows the yid string in grey. Every other value, including 0, shows the
        // weid string in blue, so any state other than 1 is treated the same way.
        if (data.getOtherReadState() == 1) {
            binding.readedStatus.setText(UIUtils.getString(R.string.yid));
            binding.readedStatus.setTextColor(Color.parseColor("#B6b6b6"));
        } else {
            binding.readedStatus.setText(UIUtils.getString(R.string.weid));
            binding.readedStatus.setTextColor(Color.parseColor("#6FACD9"));
        }
    }

    @Override
    protected void setImage(ImageView chatImage, MessageBean msg) {
        String url = msg.getExtObject() != null ? msg.getExtObject().getUrl() : null;
        // The language check picks the right-hand bubble drawable or its _ar variant. The picture
        // load is the same in both branches and runs for any url that passes the url test or the
        // non-empty test. A null or empty url leaves only the placeholder bitmap.
        if (Utils.checkLanguage("ar")) {
            chatImage.setImageBitmap(BitmapUtils.createChatPicBitmap(
                    R.drawable.one_chat_text_right_ar,
                    R.drawable.one_chat_img_default));
            if (StringUtil.isUrl(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_RIGHT);
            } else if (!StringUtil.isEmpty(url)) {
                ImageLoader.load(url, chatImage, 0,
                        0, ImageLoader.FormDisplay.BITMAP_XFERMODE_RIGHT);
            }
        } else {
            chatImage.setImageBitmap(BitmapUtils.createChatPicBitmap(
                    R.drawable.one_chat_text_right,
                    R.drawable.one_chat_img_default));
            if (StringUtil.isUrl(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_RIGHT);
            } else if (!StringUtil.isEmpty(url)) {
                ImageLoader.load(url, chatImage, 0,
                        0, ImageLoader.FormDisplay.BITMAP_XFERMODE_RIGHT);
            }
        }
    }
}
