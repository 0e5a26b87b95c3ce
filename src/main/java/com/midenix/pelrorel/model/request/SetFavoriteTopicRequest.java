/*
 * Carries an array of topic ids and an int source.
 */
package com.midenix.pelrorel.model.request;

public class SetFavoriteTopicRequest {
    private int[] topicIds;
    private int source;

    public int[] getTopicIds() {
        return topicIds;
    }

    /**
     * Stores the caller's array itself, so later edits to that array show up in this request.
     */
    public void setTopicIds(int[] topicIds) {
        this.topicIds = topicIds;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
