/*
 * Shows a red-packet notice in the chat list. On every bind it builds the notice text around the
 * sender's nickname and posts a OneRedPacketStatus on the default EventBus. Subscribers elsewhere
 * decide whether to offer collection.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.one.chat.OneRedPacketStatus;

import org.greenrobot.eventbus.EventBus;

public class ChatItemRedPacketHolder extends ChatItemHolder {

    private TextView mTime;
    private TextView mContent;

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.msg_red_packet_recv);
        init(view);
        return view;
    }

    private void init(View view) {
        mTime = (TextView) view.findViewById(R.id.chat_list_item_time);
        mContent = (TextView) view.findViewById(R.id.red_packet_content);
    }

    @Override
    public void refreshView() {
        MessageBean data = getData();
        if (data != null) {
            setTime(data, getPosition(), mTime);
            mContent.setText(UIUtils.getString(R.string.gabkh) +
                    data.getNickName() +
                    UIUtils.getString(R.string.jifdhb));

            MessageExt ext = data.getExtObject();
            // 设置是否可以领红包；
            OneRedPacketStatus status = new OneRedPacketStatus();
            // The ext object is read without a null check, so the message must carry one. Each
            // rebind posts a new event, so subscribers can receive the same message's status more
            // than once.
            if (ext.getIsActive() == 0) {
                status.redPacketStatus = 0; // 未领取；
                status.show = true;

                // These ids let the subscriber act on this exact packet: who received it, who sent
                // it, the message id and the packet id from ext.
                status.receiveId = data.getReceiveId();
                status.fromId = data.getSendId();
                status.nickNeme = data.getNickName();
                status.msgId = data.getMsgId();
                status.packetId = ext.getRedId();
                status.step = 1;

                EventBus.getDefault().post(status);
            } else {
                // Any isActive value other than 0 posts a bare status with show false, so the
                // subscriber can hide its prompt.
                status.show = false;
                EventBus.getDefault().post(status);
            }
        }
    }
}
