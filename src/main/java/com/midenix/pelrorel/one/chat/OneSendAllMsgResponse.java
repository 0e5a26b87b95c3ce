package com.midenix.pelrorel.one.chat;

import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.response.SendMsgResponse;

import java.util.List;

/**
 * Reply of a group send (/v2/sendMsgs.dx): the message that went out and the users it reached.
 */
public class OneSendAllMsgResponse extends SendMsgResponse {

    public Chat chat;
    public List<String> manUserList;
}
