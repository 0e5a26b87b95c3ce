/*
 * Names a favourite to remove by the favourited user's id and the favourite record's id. Both are
 * strings, and neither setter checks for null or empty.
 */
package com.midenix.pelrorel.model.request;

public class CancelCollectRequest {

    /**
     * 用户Id
     */
    private String collectUserId;
    /**
     *收藏id
     */
    private String collectId;

    public String getCollectUserId() {
        return collectUserId;
    }

    public void setCollectUserId(String collectUserId) {
        this.collectUserId = collectUserId;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
