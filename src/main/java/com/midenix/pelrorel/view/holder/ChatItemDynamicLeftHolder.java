/*
 * Binds a dynamic post message received from the other side: avatar, time, and a preview chosen by
 * the ext dynamicType through the ITEM_TYPE constants. Images load through PicassoUtil at a 150dp
 * square and are blurred for gift photos, with default_pic when the path is empty. Each bind sets
 * a click listener on the container, and that listener acts only for locked gift photos.
 */
package com.midenix.pelrorel.view.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.PicassoUtil;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMessageDynamicLeftBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class ChatItemDynamicLeftHolder extends ChatItemHolder {
    private ItemMessageDynamicLeftBinding itemViewBinding;
 private Activity activity;
    /**
     * These values are compared with MessageExt.getDynamicType() using equals, so a null type
     * matches none of them.
     */
    public static final String ITEM_TYPE_VIDEO = "1";
    public static final String ITEM_TYPE_IMAGE = "2";
    public static final String ITEM_TYPE_AUDIO = "3";
    public static final String ITEM_TYPE_QA = "4";
    public static final String ITEM_TYPE_GIFT_PHOTO = "8";
    public ChatItemDynamicLeftHolder(Activity activity) {
        this.activity = activity;
    }
    @Override
    protected View initView() {
        itemViewBinding = (ItemMessageDynamicLeftBinding) inflate(R.layout.item_message_dynamic_left);
        return itemViewBinding.getRoot();
    }

    @Override
    public void refreshView() {
        final MessageBean data = getData();
        // extObject must be non-null, because refreshView calls getDynamicType on it without a
        // check.
        final MessageExt extObject = data.getExtObject();
        loadUserIcon(data, itemViewBinding.chatListItemImage);
        setTime(data, getPosition(), itemViewBinding.chatListItemTime);
        // A type outside the five constants runs no branch and leaves the overlay and preview as
        // they were.
        if(ITEM_TYPE_VIDEO.equals(extObject.getDynamicType())) {
            itemViewBinding.llAudioVideoOverlay.setVisibility(View.VISIBLE);
            itemViewBinding.imgTypeIcon.setImageResource(R.drawable.icon_video);
            itemViewBinding.imgLookPic.setVisibility(View.VISIBLE);
            setImage(itemViewBinding.imgLookPic, extObject.getPic());
        }else if (ITEM_TYPE_IMAGE.equals(extObject.getDynamicType())) {
            itemViewBinding.llAudioVideoOverlay.setVisibility(View.GONE);
            itemViewBinding.imgLookPic.setVisibility(View.VISIBLE);
            setImage(itemViewBinding.imgLookPic, extObject.getPic());
        }else if (ITEM_TYPE_AUDIO.equals(extObject.getDynamicType())) {
            itemViewBinding.llAudioVideoOverlay.setVisibility(View.VISIBLE);
            itemViewBinding.imgTypeIcon.setImageResource(R.drawable.icon_voice_d);
            itemViewBinding.imgLookPic.setVisibility(View.VISIBLE);
            setImage(itemViewBinding.imgLookPic, extObject.getPic());
        } else if (ITEM_TYPE_QA.equals(extObject.getDynamicType())) {
            // Q&A posts show neither the overlay nor a preview.
            itemViewBinding.llAudioVideoOverlay.setVisibility(View.GONE);
            itemViewBinding.imgLookPic.setVisibility(View.GONE);
        }else if (ITEM_TYPE_GIFT_PHOTO.equals(extObject.getDynamicType())) {
            itemViewBinding.llAudioVideoOverlay.setVisibility(View.GONE);
            itemViewBinding.imgLookPic.setVisibility(View.VISIBLE);
            // Gift photos load blurred through setImageBlur instead of setImage.
            setImageBlur(itemViewBinding.imgLookPic, extObject.getPic());
        }
        // The listener captures this bind's data and extObject. It is replaced on each bind, so a
        // click always uses the message currently shown.
        itemViewBinding.llWithDynamicContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(ITEM_TYPE_GIFT_PHOTO.equals(extObject.getDynamicType())) {
                        // Only a locked gift photo opens; the one-element list holds its pic and
                        // is passed with the post id and the sender id.
                        if(extObject.getLock() == Constants.LOCK_TYPE_LOCKED) {
                            ArrayList<String> urls = new ArrayList<>();
                            urls.add(extObject.getPic());
                            browerBigGiftPhoto(urls, extObject.getDynamicId(), data.getSendId());
                        }
                    }
                }catch (Exception e) {

                }

            }
        });

    }

    private void browerBigGiftPhoto(ArrayList<String> urls, String dynamicId, String userId) {
    }

    /**
     * The path is treated as a URL when StringUtil.isUrl accepts it, as a local file path when it
     * is otherwise non-empty, and falls back to default_pic when empty. Both loads request 150dp
     * by 150dp through UIUtils.dip2px and pass default_pic for both drawable arguments.
     */
    protected void setImage(ImageView img, String webPathOrSDPath) {
        if (StringUtil.isUrl(webPathOrSDPath)) {
            PicassoUtil.loadRoundCornerImg(webPathOrSDPath,
                    img, UIUtils.dip2px(150),
                    UIUtils.dip2px(150), 21, R.drawable.default_pic, R.drawable.default_pic);
        } else if (!StringUtil.isEmpty(webPathOrSDPath)) {
            File f = new File(webPathOrSDPath);
            PicassoUtil.loadRoundCornerImg(
                    f,
                    img, UIUtils.dip2px(150),
                    UIUtils.dip2px(150), 21, R.drawable.default_pic, R.drawable.default_pic);

        } else {
            img.setImageResource(R.drawable.default_pic);
        }
    }


    /**
     * Makes the same three-way choice as setImage, but through the PicassoUtil Gauss variants,
     * which also take the Activity.
     */
    protected void setImageBlur(ImageView img, String webPathOrSDPath) {
        if (StringUtil.isUrl(webPathOrSDPath)) {
            PicassoUtil.loadRoundCornerImgGauss(webPathOrSDPath,
                    img, UIUtils.dip2px(150),
                    UIUtils.dip2px(150), 21, R.drawable.default_pic, R.drawable.default_pic,activity);
        } else if (!StringUtil.isEmpty(webPathOrSDPath)) {
            File f = new File(webPathOrSDPath);
            PicassoUtil.loadRoundCornerImgGuass(
                    f,
                    img, UIUtils.dip2px(150),
                    UIUtils.dip2px(150), 21, R.drawable.default_pic, R.drawable.default_pic,activity);

        } else {
            img.setImageResource(R.drawable.default_pic);
        }
    }
}
