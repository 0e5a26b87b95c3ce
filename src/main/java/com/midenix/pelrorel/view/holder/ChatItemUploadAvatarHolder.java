/*
 * Binds a row for a posted item whose picture and type icon depend on two values: the message
 * type's view style ("907", "908", "909") and the ext object's dynamic type ("1" to "4"). Each
 * bind sets the time and clears topicContent. For styles 908 and 909 it picks icon and loader by
 * dynamic type. Any other style shows the content as title with a rounded picture and no icon.
 * Click listeners go on playLayout for style 907, and for 908 or 909 only with dynamic types 1 to
 * 3.
 */
package com.midenix.pelrorel.view.holder;

import android.app.Activity;
import android.view.View;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.config.model.ConfigMessage_MessageType;
import com.midenix.pelrorel.databinding.ChatItemUploadAvatarBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;

public class ChatItemUploadAvatarHolder extends ChatItemHolder{

    private ChatItemUploadAvatarBinding dataBinding;
    private Activity activity;

    public ChatItemUploadAvatarHolder(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected View initView() {
        dataBinding = (ChatItemUploadAvatarBinding) inflate(R.layout.chat_item_upload_avatar);
        return dataBinding.getRoot();
    }

    @Override
    public void refreshView() {
        final MessageBean msg = getData();
        if (msg != null) {
            final ConfigMessage_MessageType messageType = msg.getMessageType();
            setTime(msg, getPosition(),dataBinding.chatListItemTime);
            // Cleared each bind so a recycled row does not show the previous message's text.
            dataBinding.topicContent.setText("");

            MessageExt messageExt = msg.getExtObject();

            // A null message type or ext object throws inside this block; the error is printed and
            // the image setup is skipped.
            try {
                // Styles 908 and 909 share one branch, and only 909 writes the content into the
                // title here.
                if ("908".equals(messageType.getViewStyle()) || "909".equals(messageType.getViewStyle())) {
                    if ("909".equals(messageType.getViewStyle())){
                        dataBinding.title.setText(msg.getContent());
                    }
                    // Types "1" and "2" load a rounded picture, with a video icon only for "1".
                    // Type "3" loads it unrounded with a voice icon. Type "4" and any other value
                    // load it unrounded with no icon. Each branch sets the icon's visibility
                    // explicitly, because the row may be recycled from another type.
                    if ("1".equals(messageExt.getDynamicType())) {
                        dataBinding.imgTypeIcon.setImageResource(R.drawable.icon_video);
                        dataBinding.imgTypeIcon.setVisibility(View.VISIBLE);
                        dataBinding.videoFisrtFrame.setVisibility(View.VISIBLE);
                        ImageLoader.loadRound(dataBinding.videoFisrtFrame, messageExt.getPic(), 21);
                    }else if ("2".equals(messageExt.getDynamicType())) {
                        dataBinding.imgTypeIcon.setVisibility(View.GONE);
                        dataBinding.videoFisrtFrame.setVisibility(View.VISIBLE);
                        ImageLoader.loadRound(dataBinding.videoFisrtFrame, messageExt.getPic(), 21);
                    }else if ("3".equals(messageExt.getDynamicType())) {
                        dataBinding.imgTypeIcon.setImageResource(R.drawable.icon_voice_d);
                        dataBinding.imgTypeIcon.setVisibility(View.VISIBLE);
                        dataBinding.videoFisrtFrame.setVisibility(View.VISIBLE);
                        ImageLoader.load(dataBinding.videoFisrtFrame, messageExt.getPic(), 21);
                    }else if ("4".equals(messageExt.getDynamicType())) {
                        dataBinding.imgTypeIcon.setVisibility(View.GONE);
                        dataBinding.videoFisrtFrame.setVisibility(View.VISIBLE);
                        ImageLoader.load(dataBinding.videoFisrtFrame, messageExt.getPic(), 21);
                    }else {
                        dataBinding.imgTypeIcon.setVisibility(View.GONE);
                        dataBinding.videoFisrtFrame.setVisibility(View.VISIBLE);
                        ImageLoader.load(dataBinding.videoFisrtFrame, messageExt.getPic(), 21);
                    }

                } else {
                    dataBinding.title.setText(msg.getContent());
                    dataBinding.imgTypeIcon.setVisibility(View.GONE);
                    dataBinding.videoFisrtFrame.setVisibility(View.VISIBLE);
                    ImageLoader.loadRound(dataBinding.videoFisrtFrame, messageExt.getPic(), 21);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Unlike the block above, this reads messageType outside the try.
            if ("907".equals(messageType.getViewStyle())) {

                dataBinding.playLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }else if ("908".equals(messageType.getViewStyle()) || "909".equals(messageType.getViewStyle())) {
                // Only dynamic types 1, 2 and 3 get a listener in this branch.
                if ("1".equals(messageExt.getDynamicType()) || "2".equals(messageExt.getDynamicType()) || "3".equals(messageExt.getDynamicType())) {
                    dataBinding.playLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

        }
    }
}
