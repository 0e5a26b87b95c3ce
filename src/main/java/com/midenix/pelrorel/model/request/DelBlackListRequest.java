/*
 * Carries the md5 user id of one user to remove from the block list.
 */
package com.midenix.pelrorel.model.request;

public class DelBlackListRequest {

    /**
     * 黑名单用户的userIdmd5值
     */
    private String blackUserId;

    public String getBlackUserId() {
        return blackUserId;
    }

    public void setBlackUserId(String blackUserId) {
        this.blackUserId = blackUserId;
    }
}
