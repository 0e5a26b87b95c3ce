/*
 * Reply of the gift overload of sayHiNew in NetworkDataApi: an int bei and two separate Chat
 * records, giftChat and msgChat; the request carries both a giftId and a msg.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.Chat;

public class SayGiftHiNewResponse extends BaseResponse {
    private int bei;
    private Chat giftChat;
    private Chat msgChat;

    public int getBei() {
        return bei;
    }

    public void setBei(int bei) {
        this.bei = bei;
    }

    public Chat getGiftChat() {
        return giftChat;
    }

    public void setGiftChat(Chat giftChat) {
        this.giftChat = giftChat;
    }

    public Chat getMsgChat() {
        return msgChat;
    }

    public void setMsgChat(Chat msgChat) {
        this.msgChat = msgChat;
    }
}
