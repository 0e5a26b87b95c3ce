/*
 * Carries the md5 id of the one user to add to the block list.
 */
package com.midenix.pelrorel.model.request;

public class SaveBlackListRequest {

    /**
     * 要拉黑用户的md5值
     */
    private String blackUserId;

    public String getBlackUserId() {
        return blackUserId;
    }

    public void setBlackUserId(String blackUserId) {
        this.blackUserId = blackUserId;
    }
}
