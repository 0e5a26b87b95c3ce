/*
 * Reply of getQuickReply: five fixed slots, msg1 to msg5, each a QuickReply of an int status and a
 * text content. The slots are separate fields rather than a list, so a sixth entry needs a new
 * field with its own getter and setter, and code walking the replies has to name each slot in
 * turn.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class GetQuickReplyResponse extends BaseResponse {
    private QuickReply msg1;
    private QuickReply msg2;
    private QuickReply msg3;
    private QuickReply msg4;
    private QuickReply msg5;

    public QuickReply getMsg1() {
        return msg1;
    }

    public void setMsg1(QuickReply msg1) {
        this.msg1 = msg1;
    }

    public QuickReply getMsg2() {
        return msg2;
    }

    public void setMsg2(QuickReply msg2) {
        this.msg2 = msg2;
    }

    public QuickReply getMsg3() {
        return msg3;
    }

    public void setMsg3(QuickReply msg3) {
        this.msg3 = msg3;
    }

    public QuickReply getMsg4() {
        return msg4;
    }

    public void setMsg4(QuickReply msg4) {
        this.msg4 = msg4;
    }

    public QuickReply getMsg5() {
        return msg5;
    }

    public void setMsg5(QuickReply msg5) {
        this.msg5 = msg5;
    }

    /**
     * One slot. This class gives status no meaning; both fields keep their Java defaults, 0 and
     * null, until a setter is called.
     */
    public static class QuickReply {
        private int status;
        private String content;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
