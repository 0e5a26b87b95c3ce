/*
 * Carries the single md5 user id to add as a favourite; the setter stores any value.
 */
package com.midenix.pelrorel.model.request;

public class CollectRequest {
    /**
     * 被收藏用户的md5Id
     */
    private String collectUserId;

    public String getCollectUserId() {
        return collectUserId;
    }

    public void setCollectUserId(String collectUserId) {
        this.collectUserId = collectUserId;
    }
}
