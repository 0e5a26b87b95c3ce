/*
 * Shows a system message with a text body, a time and one action button. When the button is
 * pressed, the next message stored in the ext object is sent through the listener given by
 * setListner.
 */
package com.midenix.pelrorel.view.holder;

import android.app.Activity;
import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMessageSystemActionBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.util.ISendMessageListner;

/**
 * Description: 带操作按钮的系统消息holder
 */
public class ChatItemSystemActionHolder extends ChatItemHolder {

    private ItemMessageSystemActionBinding binding;
    private ISendMessageListner listner;
    private Activity activity;

    /**
     * This must be called before a tap for the button to do anything, because a null listener
     * silently skips the send.
     */
    public void setListner(ISendMessageListner listner, Activity activity) {
        this.listner = listner;
        this.activity = activity;
    }

    @Override
    protected View initView() {
        binding = (ItemMessageSystemActionBinding) inflate(R.layout.item_message_system_action);
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The parsed value is discarded. A type id that is null or not an integer
                    // throws, is caught below, and stops the send.
                    Integer.parseInt(getData().getTypeId());
                    if (listner != null) {
                        //点击按钮后 把扩展中的下一条消息发送出去
                        MessageBean bean = new MessageBean();
                        // The outgoing message carries only the ext's next-message text, or an
                        // empty string when there is no ext, and the fixed type id 10001.
                        bean.setContent(getData().getExtObject() != null ? getData().getExtObject()
                                .getNextMsg() : "");
                        bean.setTypeId("10001");
                        listner.onSendMessage(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        final MessageBean data = getData();
        final MessageExt ext = data.getExtObject();
        if (ext != null) {
            // A missing ext object falls back to a fixed English label on the button.
            binding.button.setText(ext.getBtn());
        } else {
            binding.button.setText("hello beauty");
        }
        binding.contentTv.setText(data.getContent());
        setTime(data, getPosition(), binding.chatListItemTime);
    }
}
