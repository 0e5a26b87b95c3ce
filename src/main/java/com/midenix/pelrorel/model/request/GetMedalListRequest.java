/*
 * Carries the md5 id of the user whose medal list is viewed.
 */
package com.midenix.pelrorel.model.request;

public class GetMedalListRequest {
    /**
     * 被查看用户id的md5值
     */
    private String seeUserId;

    public String getSeeUserId() {
        return seeUserId;
    }

    public void setSeeUserId(String seeUserId) {
        this.seeUserId = seeUserId;
    }
}
