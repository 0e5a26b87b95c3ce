/*
 * Extends BaseResponse with one Chat object, null until setContent stores it, and getContent
 * returns that stored reference.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.Chat;

public class SendGoudaResponse extends BaseResponse {
    private Chat content;

    public Chat getContent() {
        return content;
    }

    public void setContent(Chat content) {
        this.content = content;
    }
}
