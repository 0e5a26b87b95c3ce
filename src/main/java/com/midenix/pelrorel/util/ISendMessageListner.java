/*
 * Callback that is handed a MessageBean when a message is sent.
 */
package com.midenix.pelrorel.util;

import com.midenix.pelrorel.model.bean.MessageBean;

public interface ISendMessageListner {

    void onSendMessage(MessageBean msg);
}
