/*
 * Shows only the timestamp for a topic text item. It inflates the layout directly and finds the
 * time view by id instead of using data binding.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageBean;

public class ChatItemTopicTextHolder extends ChatItemHolder {

    private TextView chatListItemTime;

    private void initViews(View rootView) {
        chatListItemTime = (TextView)rootView.findViewById(R.id.chat_list_item_time);
    }

    @Override
    protected View initView() {
        View rootView = UIUtils.inflate(R.layout.chat_item_send_text_right);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void refreshView() {

        final MessageBean msg = getData();
        // With no data bound, the time view keeps whatever it showed last.
        if (msg != null) {
            setTime(msg, getPosition(),chatListItemTime);
        }
    }



}
