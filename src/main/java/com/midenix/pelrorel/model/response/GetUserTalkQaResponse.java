/*
 * Carries a list of TalkUserAnswer in content on top of BaseResponse, read and replaced whole
 * through its getter and setter.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.TalkUserAnswer;
import java.util.List;

public class GetUserTalkQaResponse extends BaseResponse {
    private List<TalkUserAnswer> content;

    public List<TalkUserAnswer> getContent() {
        return content;
    }

    public void setContent(List<TalkUserAnswer> content) {
        this.content = content;
    }
}
