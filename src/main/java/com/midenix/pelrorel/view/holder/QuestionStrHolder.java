/*
 * Shows a question message with three radio-button replies and turns a tap into a reply.
 * refreshView re-enables the buttons and reads the question and its answers from the message's ext
 * object. onClick locks the buttons, maps the tapped button to index 0–2, and builds a reply from
 * that index. The reply is then either stored locally or passed to the listener, depending on the
 * sender's relation source. For relations with source 40, a QAEvent is also reported to the server
 * and a further local message is inserted. setListner must be called before a tap on any other
 * relation, because the listener is used without a null check.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.ui.holder.BaseHolder;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.dao.RelationDao;
import com.midenix.pelrorel.event.QAEvent;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.model.bean.RelationBean;
import com.midenix.pelrorel.model.impl.LoverLetterModelImpl;
import com.midenix.pelrorel.util.ISendMessageListner;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuestionStrHolder extends BaseHolder<MessageBean> implements View.OnClickListener {

    private MessageExt extObject;
    private RadioButton reply1; // 回复 1
    private RadioButton reply2; // 回复 2
    private RadioButton reply3; // 回复 3
    private TextView qaQuestion; // 问题
    private List<Map<String, String>> answers;
    private List<Map<String, String>> replys;
    /**
     * Holds the three buttons in reply order, so positions 0..2 line up with the indexes onClick
     * uses into questionStrIds, replys and answers.
     */
    private List<RadioButton> radioButtons;
    private ISendMessageListner listner;
    /**
     * Holds the answer value chosen in the template branch of onClick. It stays null when preset
     * replies exist, and refreshView clears it so a reused holder does not report an earlier
     * answer.
     */
    private String ans;

    public void setListner(ISendMessageListner listner) {
        this.listner = listner;
    }

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.item_question);
        qaQuestion = view.findViewById(R.id.qa_question);
        reply1 = view.findViewById(R.id.reply_1);
        reply2 = view.findViewById(R.id.reply_2);
        reply3 = view.findViewById(R.id.reply_3);
        radioButtons = new ArrayList<>();
        radioButtons.add(reply1);
        radioButtons.add(reply2);
        radioButtons.add(reply3);
        return view;
    }


    @Override
    public void refreshView() {
        MessageBean messageUpBean = getData();
        reply1.setOnClickListener(this);
        reply2.setOnClickListener(this);
        reply3.setOnClickListener(this);
        // onClick disables every button, so the buttons must be re-enabled when the holder is
        // bound to another message.
        for (RadioButton radioButton : radioButtons) {
            radioButton.setEnabled(true);
        }
        // Clearing the answers here means a message without an ext object cannot reuse answers
        // from the previously bound message.
        answers = null;
        ans = null;
        extObject = messageUpBean.getExtObject();
        if (extObject != null) {
            if (!StringUtil.isEmpty(extObject.getQuestion()))
                qaQuestion.setText(extObject.getQuestion());
            answers = extObject.getAnswers();
        }
    }

    @Override
    public void onClick(View v) {
        // Disabling all buttons first prevents a second answer being sent for the same question.
        for (RadioButton radioButton : radioButtons) {
            radioButton.setEnabled(false);
        }

        // The reply carries the question's msgId and clientMsgId, which ties it to the message
        // being answered.
        MessageBean messageUpBean = new MessageBean();
        messageUpBean.setMsgId(getData().getMsgId());
        messageUpBean.setClientMsgId(getData().getClientMsgId());
        messageUpBean.syncSendTime(System.currentTimeMillis());
        // Starts at 0, so a view id outside the switch is treated as the first reply.
        int i = 0;
        switch (v.getId()) {
            case R.id.reply_1:
                i = 0;
                break;
            case R.id.reply_2:
                i = 1;
                break;
            case R.id.reply_3:
                i = 2;
                break;
        }

        if (extObject != null) {
            List<String> list = extObject.getQuestionStrIds();
            // Guards the index: with only two ids and reply_3 tapped (i = 2), no answer type is
            // set.
            if (list != null && list.size() > i) {
                messageUpBean.setAnswerTypeStr(list.get(i));
            }
        }

        RelationBean relationBean = RelationDao.query(UIUtils.getContext(), mData.getSendId());

        if (extObject != null) {
            // Uses the ext object's reply type when one is present, otherwise the fixed type
            // "10001".
            if (!StringUtil.isEmpty(extObject.getReplyType())) {
                messageUpBean.setTypeId(extObject.getReplyType());
            } else {
                messageUpBean.setTypeId("10001");
            }

            replys = extObject.getReplys();
            // Preset replies take priority over the template. setContent runs once per key, so the
            // last value iterated wins; a one-entry map gives its single value.
            if (replys != null && replys.size() > i) {
                Map<String, String> map = replys.get(i);
                if (map != null) {
                    Set<String> key = map.keySet();
                    if ((key != null) && (key.size() > 0)) {
                        for (String k : key) {
                            messageUpBean.setContent(map.get(k));
                        }
                    }
                }
            } else {
                // 没有预设回复时, 用选中的答案填充回复模板
                if (answers != null && answers.size() > i) {
                    String reply = extObject.getReply();
                    Map<String, String> map = answers.get(i);
                    if (map != null) {
                        Set<String> key = map.keySet();
                        String value = null;
                        if ((reply != null) && (key != null) && (key.size() > 0)) {
                            for (String k : key) {
                                value = map.get(k);
                                messageUpBean.setContent(reply.replace("#answer#", value));
                                ans = map.get(k);
                            }
                        }
                    }
                }
            }

        }

        // For source 40 the question is replaced by a local message and nothing goes through the
        // listener. All other cases, including a missing relation, are sent through the listener.
        if ((relationBean != null) && (relationBean.getSource() == 40)) {
            createLocalMsg(messageUpBean);
        } else {
            listner.onSendMessage(messageUpBean);
        }
        QAEvent qaEvent = new QAEvent();
        qaEvent.message = getData();
        qaEvent.selectedAnswer = ans;
        // The report type chosen in doSomethingDependOnSource depends on preTypeId.
        qaEvent.preTypeId = extObject != null ? extObject.getPreTypeId() : null;

        doSomethingDependOnSource(qaEvent);

    }

    /**
     * 另外创建一条本地消息
     */
    private void createLocalMsg(MessageBean messageUpBean) {
        // 删除本条问题消息
        MessageDao.deleteByClientId(Integer.toString(getData().getClientMsgId()));
        // 创建一条本地消息
        MessageBean sysData = new MessageBean();
        // The message's sender is the current user and its receiver is the question's sender,
        // which makes it appear as the user's own reply.
        sysData.setTypeId("10410");
        sysData.setContent(messageUpBean.getContent());
        sysData.setAvatar(getData().getAvatar());
        sysData.setSendId(UserPreference.getUserId());
        sysData.setReceiveId(getData().getSendId());
        sysData.setNickName(getData().getNickName());
        sysData.syncSendTime(System.currentTimeMillis());
        MessageDao.insertMsg(sysData);
    }


    private void doSomethingDependOnSource(QAEvent qaEvent) {
        // Queries the same sendId that onClick looked up, so this branch matches the local-message
        // path taken there.
        RelationBean relationBean = RelationDao.query(UIUtils.getContext(), qaEvent.message.getSendId());

        if ((relationBean != null) && (relationBean.getSource() == 40)) {
            LogUtil.i(TAG, "relation_tag = " + relationBean.getSource());
            LogUtil.i(TAG, relationBean.toString());
            // 根据上一条问题的 typeId 决定上报类型
            int type = 3;
            // Maps "10401" to 1 and "10404" to 2. Every other value, including null, stays 3.
            if ("10401".equals(qaEvent.preTypeId)) {
                type = 1;
            } else if ("10404".equals(qaEvent.preTypeId)) {
                type = 2;
            } else if ("10406".equals(qaEvent.preTypeId)) {
                type = 3;
            }
            // Long.parseLong throws on a non-numeric sendId. selectedAnswer is null when the reply
            // came from preset replies rather than the template.
            ansQAToServer(type, Long.parseLong(qaEvent.message.getSendId()), qaEvent.selectedAnswer);

            // 插入一条本地消息
            MessageBean messageUpBean = new MessageBean();
            // This second local message, type "10403", has no content set; only the sender and
            // receiver details are filled in.
            messageUpBean.setTypeId("10403");
            messageUpBean.setAvatar(qaEvent.message.getAvatar());
            messageUpBean.setSendId(UserPreference.getUserId());
            messageUpBean.setReceiveId(qaEvent.message.getSendId());
            messageUpBean.setNickName(qaEvent.message.getNickName());
            messageUpBean.syncSendTime(System.currentTimeMillis());
            MessageDao.insertMsg(messageUpBean);
        } else {
            LogUtil.i(TAG, "relation_tag not found ");
        }

    }

    private void ansQAToServer(int type, long friendId, String answerId) {
        // Nothing is done with the result: every callback ignores its arguments and returns false,
        // so neither success nor failure reaches the UI.
        new LoverLetterModelImpl().ansVideoQA(1, type, friendId, answerId, new NetWorkCallBack() {
            @Override
            public boolean onStart(String requestCode) {
                return false;
            }

            @Override
            public boolean onSuccess(String requestCode, Object response) {
                return false;
            }

            @Override
            public boolean onFailure(String requestCode, HttpException e) {
                return false;
            }

            @Override
            public boolean onLoading(String requestCode, long total, long current, boolean isUploading) {
                return false;
            }
        });
    }

}
