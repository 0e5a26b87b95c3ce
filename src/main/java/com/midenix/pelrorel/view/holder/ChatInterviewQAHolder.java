/*
 * Shows one interview question card that the user can answer once with a yes or a no button.
 * refreshView resets the processing flag and reads the question from the message ext. Each click
 * handler sets the flag and then acts on the bound message through MessageDao. Yes also schedules
 * an ActionReceiver broadcast through AlarmUtils, registers the message with StategyUtils and
 * stores a reply message that carries the question.
 */
package com.midenix.pelrorel.view.holder;

import android.content.Intent;
import android.view.View;

import com.dalmerel.common.utils.AlarmUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.broadcast.ActionReceiver;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.databinding.ItemChatInterviewQaBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.util.ISendMessageListner;
import com.midenix.pelrorel.util.StategyUtils;
import com.midenix.pelrorel.util.UserUtils;

import java.util.Random;

public class ChatInterviewQAHolder extends ChatItemHolder {
    private ISendMessageListner listner;
    private ItemChatInterviewQaBinding binding;
    MessageExt ext;

    String quesion;
    private String ans;

    /**
     * This is set by the first click on either button and is cleared when refreshView binds a card.
     * Any later click on the same card is ignored, so one card cannot be answered twice.
     */
    volatile boolean processing;


    public void setListner(ISendMessageListner listner) {
        this.listner = listner;
    }

    @Override
    public void refreshView() {
        MessageBean bean = getData();
        processing = false;
        setTime(bean, getPosition(), binding.chatListItemTime);
        ext = bean.getExtObject();
        // If ext or its talk answer is null, quesion and the question label keep the values from
        // the card bound before.
        if (ext != null) {
            if (ext.getTalkUserAnswer() != null) {
                quesion = ext.getTalkUserAnswer().getQuestion();
                binding.question.setText(quesion);
            }
        }
    }

    /**
     * Builds a new message whose msgId is the current time in milliseconds as text. It copies
     * nickname, avatar and sex from the bound message, marks the message as own when sendId is the
     * current user, and stores it with MessageDao.
     */
    private void insertMsg(String sendId, String receiveId, String typeId, String content) {
        MessageBean messageBean = new MessageBean();
        messageBean.setMsgId(System.currentTimeMillis() + "");
        messageBean.setSendId(sendId);
        messageBean.setReceiveId(receiveId);
        messageBean.setNickName(getData().getNickName());
        messageBean.setAvatar(getData().getAvatar());
        messageBean.setContent(content);
        messageBean.syncSendTime(System.currentTimeMillis());
        messageBean.setTypeId(typeId);
        messageBean.setSex(getData().getSex());
        messageBean.setIsCreateByMyself(UserUtils.isCurrentUser(sendId));
        MessageDao.insertMsg(messageBean);
    }

    @Override
    protected View initView() {
        binding = (ItemChatInterviewQaBinding) inflate(R.layout.item_chat_interview_qa);
        binding.btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (processing) return;
                processing = true;
                // No only deletes the bound message by its id; nothing is inserted.
                MessageDao.deleteByMsgId(getData().getMsgId(), true);
            }
        });
        binding.btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (processing) return;
                processing = true;
                // The intent carries the whole message and its id; setExtrasClassLoader sets the
                // loader used when its extras are unpacked.
                Intent intent = new Intent(UIUtils.getContext(), ActionReceiver.class);
                intent.setAction("ACTION_DELAY_INTERVIEW_QA");
                intent.putExtra("KEY_MESSAGE", getData());
                intent.setExtrasClassLoader(getClass().getClassLoader());
                intent.putExtra("KEY_MESSAGE_ID", getData().getMsgId());
                StategyUtils.addInterviewMessage(getData());
                // nextInt(1000) gives a value from 0 to 999, which is passed to AlarmUtils
                // together with 30000L.
                AlarmUtils.setELapsedAlarm(UIUtils.getContext(), new Random().nextInt(1000), 30000L, intent);
                MessageDao.deleteByMsgId(getData().getMsgId(), true);
                // Sender and receiver are swapped from the bound message, so the stored reply goes
                // from its receiver to its sender, with type "10001" and the current question
                // text.
                insertMsg(getData().getReceiveId(), getData().getSendId(), "10001", quesion);
            }
        });
        return binding.getRoot();
    }
}
