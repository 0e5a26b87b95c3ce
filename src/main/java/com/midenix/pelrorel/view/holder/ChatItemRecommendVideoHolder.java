/*
 * Shows a recommended-video card in the chat list. Each bind sets the time and a fixed two-part
 * caption. It then parses the message's ext JSON for a thumbnail and url, loads the thumbnail
 * rounded into the first-frame view, and attaches the play-area click listener.
 */
package com.midenix.pelrorel.view.holder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.util.StringUtil;

import org.json.JSONObject;

public class ChatItemRecommendVideoHolder extends ChatItemHolder {

    private ImageView videoFisrtFrame;
    private TextView topic_content;

    private TextView chatListItemTime;
    private View playLayout;

    private void initViews(View itemView) {
        chatListItemTime = (TextView) itemView.findViewById(R.id.chat_list_item_time);
        videoFisrtFrame = (ImageView) itemView.findViewById(R.id.video_fisrtFrame);
        topic_content = (TextView) itemView.findViewById(R.id.topic_content);
        playLayout = itemView.findViewById(R.id.play_layout);
    }

    @Override
    protected View initView() {
        // The layout is inflated directly and its views are looked up by id, not through a binding
        // class.
        View itemView = UIUtils.inflate(R.layout.chat_item_send_video_right);
        initViews(itemView);
        return itemView;
    }

    @Override
    public void refreshView() {
        MessageBean data = getData();

        // A null message leaves every view as it was from the previous bind.
        if (data != null) {
            setTime(data, getPosition(), chatListItemTime);

            String beginStr = UIUtils.getString(R.string.wohx);
            String endStr = UIUtils.getString(R.string.desp);
            SpannableString spStr = new SpannableString(beginStr + endStr);
            // The span starts at beginStr.length() and ends at spStr.length() minus
            // endStr.length(), which is the same index. For example, 5 and 3 characters give 5 to
            // 5, so no existing character takes the colour.
            spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#e2373d")), beginStr.length(), spStr.length() - endStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            topic_content.setText(spStr);

            String ext = data.getExt();
            // Bad JSON, a null ext or a missing key is caught and printed. Because the catch skips
            // the steps below, the thumbnail and click listener from the earlier bind stay in
            // place.
            try {
                JSONObject object = new JSONObject(ext);

                String thumbnail = object.getString("thumbnail");
                // throws when the url field is missing
                object.getString("url");

                // An empty thumbnail skips loading and keeps whatever image the reused view
                // already shows.
                if (!StringUtil.isEmpty(thumbnail)) {
                    ImageLoader.loadRound(videoFisrtFrame, thumbnail, 6);
                }

                playLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
