/*
 * Reply of the plain sayHiNew overload (to, sayType): an int errCode declared here, separate from
 * BaseResponse's error code, and one Chat.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.Chat;

public class SayHiNewResponse extends BaseResponse {
    private int errCode;
    private Chat chat;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }
}
