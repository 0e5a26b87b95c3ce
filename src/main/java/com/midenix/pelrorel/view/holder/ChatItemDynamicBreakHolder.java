/*
 * Binds a dynamic-post break card in the chat: time, post text, and a preview chosen by the ext
 * dynamicType. initViews looks up the views once after inflation, sets the title from the current
 * user's sex and attaches the play area listener. refreshView then fills these views for each
 * message. Preview images go through ImageLoader, and any exception while reading the ext is
 * caught and printed.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.data.UserProvider;
import com.midenix.pelrorel.databinding.ChatItemDynamicBreakBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;

public class ChatItemDynamicBreakHolder extends ChatItemHolder {
    private TextView chatListItemTime;
    private View playLayout;
    private ImageView videoFisrtFrame;

    private TextView topic_content;
    private ChatItemDynamicBreakBinding dataBinding;

    /**
     * Runs once from initView, so the title is fixed at inflation and does not change if the
     * user's sex changes later.
     */
    private void initViews(View view) {
        chatListItemTime = (TextView) view.findViewById(R.id.chat_list_item_time);
        videoFisrtFrame = (ImageView) view.findViewById(R.id.video_fisrtFrame);
        topic_content = (TextView) view.findViewById(R.id.topic_content);


        TextView title = (TextView) view.findViewById(R.id.title);

        // Starts with tam and switches to taw only when getSex() returns 0.
        title.setText(UIUtils.getString(R.string.tam));

        if (UserProvider.getInstance().getUserView().getSex() == 0) {
            title.setText(UIUtils.getString(R.string.taw));
        }

        playLayout = view.findViewById(R.id.play_layout);
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    @Override
    protected View initView() {
        dataBinding = (ChatItemDynamicBreakBinding) inflate(R.layout.chat_item_dynamic_break);
        initViews(dataBinding.getRoot());
        return dataBinding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean bean = getData();
        // A null message leaves the row as it was.
        if (bean == null) return;
        setTime(bean, getPosition(), chatListItemTime);
        topic_content.setText(bean.getContent());

        try {
            // A null ext throws on the first getDynamicType call; the catch prints it and the
            // preview views stay unchanged. A type other than 1, 2, 3, 4 or 8 also changes no
            // preview view.
            MessageExt ext = bean.getExtObject();
            //类型  1=视频,2=图片,3=音频,4=文字,8=礼物照片
            if ("1".equals(ext.getDynamicType())) {
                dataBinding.imgTypeIcon.setImageResource(R.drawable.icon_video);
                dataBinding.imgTypeIcon.setVisibility(View.VISIBLE);
                dataBinding.videoFisrtFrame.setVisibility(View.VISIBLE);
                ImageLoader.loadRound(videoFisrtFrame, ext.getPic(), 21);
            } else if ("2".equals(ext.getDynamicType())) {
                dataBinding.imgTypeIcon.setVisibility(View.GONE);
                dataBinding.videoFisrtFrame.setVisibility(View.VISIBLE);
                ImageLoader.loadRound(videoFisrtFrame, ext.getPic(), 21);
            } else if ("3".equals(ext.getDynamicType())) {
                dataBinding.imgTypeIcon.setImageResource(R.drawable.icon_voice_d);
                dataBinding.imgTypeIcon.setVisibility(View.VISIBLE);
                dataBinding.videoFisrtFrame.setVisibility(View.VISIBLE);
                // Audio uses ImageLoader.load rather than loadRound, unlike the other image cases.
                ImageLoader.load(videoFisrtFrame, ext.getPic(), 21);
            } else if ("4".equals(ext.getDynamicType())) {
                dataBinding.imgTypeIcon.setVisibility(View.GONE);
                // Text posts hide both the type icon and the preview.
                dataBinding.videoFisrtFrame.setVisibility(View.GONE);

            } else if ("8".equals(ext.getDynamicType())) {
                dataBinding.imgTypeIcon.setVisibility(View.GONE);
                dataBinding.videoFisrtFrame.setVisibility(View.VISIBLE);
                ImageLoader.loadRound(videoFisrtFrame, ext.getPic(), 21);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
