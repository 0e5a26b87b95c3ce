/*
 * Carries the md5 id of the user whose questions are requested.
 */
package com.midenix.pelrorel.model.request;

public class GetUserQuestionRequest {

    /**
     * 被查看人用户id的md5值
     */

    private String lookUserId;

    public String getLookUserId() {
        return lookUserId;
    }

    public void setLookUserId(String lookUserId) {
        this.lookUserId = lookUserId;
    }

}
