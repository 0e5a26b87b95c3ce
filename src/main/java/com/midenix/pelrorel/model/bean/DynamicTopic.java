/*
 * Serializable description of one topic: a numeric id, content text, a name and an int type. The
 * single constructor sets all four fields. Afterwards only topicName can be changed, through its
 * setter.
 */
package com.midenix.pelrorel.model.bean;

import java.io.Serializable;

public class DynamicTopic implements Serializable {
    private int topicId;
    private String topicContent;
    private String topicName;
    private int topicType;

    public int getTopicId() {
        return topicId;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getTopicType() {
        return topicType;
    }

    public DynamicTopic(int topicId, String topicContent, String topicName, int topicType) {
        this.topicId = topicId;
        this.topicContent = topicContent;
        this.topicName = topicName;
        this.topicType = topicType;
    }
}
