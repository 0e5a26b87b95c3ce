/*
 * Request holder for liking a user: a numeric user id, a message and a guid. Both ids are long and
 * read 0 until set.
 */
package com.midenix.pelrorel.model.request;

/**
 * 喜欢某人请求
 */

public class LikeSomeOneRequst {
    private long likedUserId;
    private String message;
    private long guid;


    public long getLikedUserId() {
        return likedUserId;
    }

    public void setLikedUserId(long likedUserId) {
        this.likedUserId = likedUserId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }
}
