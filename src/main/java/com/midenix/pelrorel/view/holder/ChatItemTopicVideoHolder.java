/*
 * Binds a topic video row. It shows the time, a sentence with the topic wrapped in "#" and
 * colored, and a rounded thumbnail read from the message's JSON ext string.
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

public class ChatItemTopicVideoHolder extends ChatItemHolder{

    private ImageView videoFisrtFrame;
    private TextView chatListItemTime;
    private TextView topic_content;

    private View playLayout;

    private void initViews(View rootView) {
        chatListItemTime = (TextView) rootView.findViewById(R.id.chat_list_item_time);
        videoFisrtFrame = (ImageView) rootView.findViewById(R.id.video_fisrtFrame);
        topic_content = (TextView) rootView.findViewById(R.id.topic_content);
        playLayout = rootView.findViewById(R.id.play_layout);
    }

    @Override
    protected View initView() {
        View rootView = UIUtils.inflate(R.layout.chat_item_send_video_right);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void refreshView() {

        final MessageBean msg = getData();
        if (msg != null) {
            setTime(msg, getPosition(),chatListItemTime);

            // The span covers only the middle "#topic#" part. Example: before "A", content "#x#",
            // after "B" gives "A#x#B" of length 5, so the span runs from 1 to 5 - 1 = 4, exactly
            // "#x#".
            String textBefore = UIUtils.getString(R.string.wohx);
            String content = "#" + msg.getContent() + "#";
            String textAfter = UIUtils.getString(R.string.desp);
            SpannableString contentstr = new SpannableString(textBefore + content + textAfter);
            contentstr.setSpan(new ForegroundColorSpan(Color.parseColor("#e2373d")), textBefore.length(), contentstr.length() - textAfter.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            topic_content.setText(contentstr);


            String ext = msg.getExt();

            try{
                // getString throws when a key is missing and new JSONObject throws on a null or
                // malformed ext. Either way the catch prints the error and the thumbnail and click
                // setup below are skipped.
                JSONObject json = new JSONObject(ext);

                String thumbnail = json.getString("thumbnail");
                String url = json.getString("url");

                // An empty thumbnail leaves the image view untouched.
                if (!StringUtil.isEmpty(thumbnail)) {
                    ImageLoader.loadRound(videoFisrtFrame, thumbnail, 6);
                }

                playLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }



}
