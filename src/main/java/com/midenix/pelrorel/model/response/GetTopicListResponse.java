/*
 * Reply of getTopicList, which posts a caller-built GetTopicListRequest; the topics arrive as a
 * list of Topic in content.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.Topic;
import java.util.List;

public class GetTopicListResponse extends BaseResponse {
    private List<Topic> content;

    public List<Topic> getContent() {
        return content;
    }

    public void setContent(List<Topic> content) {
        this.content = content;
    }
}
