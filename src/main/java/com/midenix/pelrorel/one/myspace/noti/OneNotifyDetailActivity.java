/*
 * Reads the notification from the intent and fills in title, date, body and picture, hiding the
 * body or the picture when its text is empty. It writes the read flag back through NotifyContract
 * only when the row was still unread.
 */
package com.midenix.pelrorel.one.myspace.noti;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.NotifyContract;
import com.midenix.pelrorel.model.bean.NotifyCommonObj;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.TimeUtil;

/**
 * Full text of one notification (extra "notiObj"), with its picture when it has one. Opening it
 * marks it read.
 */
public class OneNotifyDetailActivity extends OneBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_notify_detail_activity);
        NotifyCommonObj notiObj = getIntent().getParcelableExtra("notiObj");
        // Without the extra there is nothing to show, so the screen closes before any view is
        // touched.
        if (notiObj == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.notify_detail_title)).setText(notiObj.getTitle());
        // A sendTime extra, when present, overrides the object's own time. Either one goes through
        // the adapter's parseTime, so unparsable text shows as time 0.
        String sendTime = getIntent().getStringExtra("sendTime");
        ((TextView) findViewById(R.id.notify_detail_time)).setText(
                TimeUtil.getCurrentDateYMD(OneNotifyAdapter.parseTime(sendTime == null ? notiObj.getSendTime() : sendTime)));
        TextView content = (TextView) findViewById(R.id.notify_detail_content);
        if (StringUtils.isEmpty(notiObj.getContent())) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(notiObj.getContent());
        }
        ImageView picture = (ImageView) findViewById(R.id.notify_detail_picture);
        if (StringUtils.isEmpty(notiObj.getContentUrl())) {
            picture.setVisibility(View.GONE);
        } else {
            ImageLoader.load(picture, notiObj.getContentUrl());
        }
        // Only an unread row is written back, so reopening a read notification causes no database
        // update.
        if (notiObj.getIsRead() == 0) {
            notiObj.setIsRead(1);
            NotifyContract.update(getApplicationContext(), notiObj);
        }
    }
}
