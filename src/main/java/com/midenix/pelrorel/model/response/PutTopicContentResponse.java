/*
 * Extends BaseResponse with a single TopicContent object, null until setContent stores one, and
 * the getter returns that stored reference.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.TopicContent;

public class PutTopicContentResponse extends BaseResponse {
    private TopicContent content;

    public TopicContent getContent() {
        return content;
    }

    public void setContent(TopicContent content) {
        this.content = content;
    }
}
