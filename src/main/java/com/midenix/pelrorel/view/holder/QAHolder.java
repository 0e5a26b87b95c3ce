/*
 * Shows a question message as a panel of radio buttons and turns a tap into a reply MessageBean
 * handed to the listener. refreshView fills the question and up to three answers from the
 * message's MessageExt, falling back to the message content for the question. onClick works out
 * which button was tapped and disables all three. It then builds the reply from the same answer
 * index, which ties the order of the buttons to the order of the answers and replies lists.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.util.ISendMessageListner;
import com.midenix.pelrorel.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bottom panel for a question message (styles 500/501): the question and up to three answers.
 * Tapping an answer sends the reply once, built like the template replies: the preset reply for
 * that answer, else the reply text with "#answer#" replaced by the answer.
 */
public class QAHolder extends BaseHolder<MessageBean> implements View.OnClickListener {

    private TextView qaQuestion;
    /**
     * The position in this list is the answer index used both for display and for the reply, so
     * the order reply_1, reply_2, reply_3 must match the answers list.
     */
    private List<RadioButton> radioButtons;
    /**
     * When no listener is set, a tap still disables the buttons, but no reply goes anywhere.
     */
    private ISendMessageListner listner;

    public void setListner(ISendMessageListner listner) {
        this.listner = listner;
    }

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.item_question);
        qaQuestion = (TextView) view.findViewById(R.id.qa_question);
        radioButtons = new ArrayList<>();
        radioButtons.add((RadioButton) view.findViewById(R.id.reply_1));
        radioButtons.add((RadioButton) view.findViewById(R.id.reply_2));
        radioButtons.add((RadioButton) view.findViewById(R.id.reply_3));
        for (RadioButton button : radioButtons) {
            button.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void refreshView() {
        MessageBean data = getData();
        MessageExt ext = data != null ? data.getExtObject() : null;
        List<Map<String, String>> answers = ext != null ? ext.getAnswers() : null;
        if (ext != null && !StringUtil.isEmpty(ext.getQuestion())) {
            qaQuestion.setText(ext.getQuestion());
        } else if (data != null) {
            qaQuestion.setText(data.getContent());
        }
        // Each refresh re-enables and unchecks every button, since onClick leaves them disabled
        // and a reused holder may show a new question.
        for (int i = 0; i < radioButtons.size(); i++) {
            RadioButton button = radioButtons.get(i);
            button.setChecked(false);
            button.setEnabled(true);
            // An answer is the first value of its map. A list with only two entries hides the
            // third button, and entries beyond the third are never shown.
            String answer = answers != null && answers.size() > i ? firstValue(answers.get(i)) : null;
            if (answer == null) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setText(answer);
            }
        }
    }

    /**
     * This returns the first value in the map's iteration order, or null for a null or empty map.
     * For a map with one entry that is simply its value.
     */
    private static String firstValue(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        return map.values().iterator().next();
    }

    @Override
    public void onClick(View v) {
        // indexOf returns -1 for any view that is not one of the three buttons, and the guard then
        // ignores the click.
        int index = radioButtons.indexOf(v);
        if (index < 0 || getData() == null) {
            return;
        }
        // Disabling every button before sending means a second tap cannot send another reply for
        // the same question.
        for (RadioButton button : radioButtons) {
            button.setEnabled(false);
        }
        MessageExt ext = getData().getExtObject();
        MessageBean reply = new MessageBean();
        reply.setSourceTypeId(getData().getTypeId());
        reply.setSourceMsgid(getData().getMsgId());
        // The answer type counts from 1, so the third button sends 3.
        reply.setAnswerType(index + 1);
        // "10001" stays the type unless the ext names a non-empty reply type.
        reply.setTypeId("10001");
        if (ext != null) {
            if (!StringUtil.isEmpty(ext.getReplyType())) {
                reply.setTypeId(ext.getReplyType());
            }
            List<Map<String, String>> replys = ext.getReplys();
            List<Map<String, String>> answers = ext.getAnswers();
            if (replys != null && replys.size() > index && firstValue(replys.get(index)) != null) {
                reply.setContent(firstValue(replys.get(index)));
            } else if (answers != null && answers.size() > index) {
                String answer = firstValue(answers.get(index));
                String template = ext.getReply();
                reply.setContent(template != null && answer != null ? template.replace("#answer#", answer) : answer);
            }
        }
        if (listner != null) {
            listner.onSendMessage(reply);
        }
    }
}
