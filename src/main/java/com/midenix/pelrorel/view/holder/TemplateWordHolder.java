/*
 * Shows a message's content as a tappable item; a tap builds a reply MessageBean from the bound
 * message's extension data and hands it to the listener. The reply type comes from the extension's
 * reply type, else "10001". The content comes from the first map in replys, else from the reply
 * text filled with the first map in answers. The processing flag blocks further taps until
 * resetProcessing is called.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemTemplateWordBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.util.ISendMessageListner;
import com.midenix.pelrorel.util.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class TemplateWordHolder extends BaseHolder<MessageBean> {
    /**
     * Set by the first tap and cleared only by resetProcessing; volatile so a reset made on
     * another thread is seen by the click handler.
     */
    volatile boolean processing;
    private ISendMessageListner listner;
    private ItemTemplateWordBinding binding;
    /**
     * Kept as a field between taps, but assigned and read only inside the answers branch.
     */
    private String ans;
    private List<Map<String, String>> replys;
    private List<Map<String, String>> answers;

    public void setListner(ISendMessageListner listner) {
        this.listner = listner;
    }

    public void resetProcessing() {
        this.processing = false;
    }

    @Override
    protected View initView() {
        binding = (ItemTemplateWordBinding) inflate(R.layout.item_template_word);
        binding.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored and processing stays unset.
                if (listner != null) {
                    if (processing) {
                        return;
                    }
                    // Raised before the reply is built, so later taps return at the check above.
                    processing = true;
                    MessageExt ext = getData().getExtObject();
                    String typeId = "10001";
                    if (ext != null && !StringUtil.isEmpty(ext.getReplyType())) {
                        typeId = ext.getReplyType();
                    }
                    MessageBean bean = new MessageBean();
                    // When ext is present the type is set again below from the same rule, with the
                    // same result.
                    bean.setTypeId(typeId);
                    // Links the reply to the message it answers by source type and message id.
                    bean.setSourceTypeId(getData().getTypeId());//源TypeId
                    bean.setSourceMsgid(getData().getMsgId());//源MsgID
                    bean.setAnswerType(1);
                    if (ext != null) {
                        if (!StringUtil.isEmpty(ext.getReplyType())) {
                            bean.setTypeId(ext.getReplyType());
                        } else {
                            bean.setTypeId("10001");
                        }
                        replys = ext.getReplys();
                        answers = ext.getAnswers();
                        // A non-empty replys list takes precedence; answers is used only when
                        // replys is null or empty.
                        if ((replys != null) && (replys.size() > 0)) {
                            Map<String, String> map1 = replys.get(0); // 在单项答案库中取第一条
                            if (map1 != null) {
                                Set<String> set = map1.keySet();
                                if (set != null && set.size() > 0) {
                                    // Content is overwritten for each key, so with several keys
                                    // the last one visited wins, in the map's iteration order.
                                    for (String key : set) {
                                        bean.setContent(map1.get(key));
                                    }
                                }

                            }

                        } else if ((answers != null) && answers.size() > 0) {
                            String reply = ext.getReply();
                            Map<String, String> map = answers.get(0);
                            if (map != null) {
                                Set<String> set = map.keySet();
                                // A null reply or an empty map leaves the content unset.
                                if (reply != null && set != null && set.size() > 0) {
                                    for (String key : set) {
                                        String val = map.get(key);
                                        // The token in reply takes the value. For example, reply
                                        // "A #answer#" with value "B" gives "A B". Otherwise
                                        // content is reply unchanged. The last key visited wins.
                                        if (reply.contains("#answer#")) {
                                            ans = reply.replace("#answer#", val);
                                        } else {
                                            ans = reply;
                                        }

                                    }
                                    bean.setContent(ans);
                                }
                            }
                        }
                    }
                    // Sent even when no branch set any content.
                    listner.onSendMessage(bean);
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean bean = getData();
        binding.content.setText(bean.getContent());
    }
}
