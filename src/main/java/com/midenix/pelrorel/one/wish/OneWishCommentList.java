package com.midenix.pelrorel.one.wish;

/**
 * One reply to a wish (or, on the wall, a notice row). mediaType 2 is a picture and 3 a voice clip
 * of audioTime seconds at url. isShow 1 means not yet revealed, 2 revealed; isLike 1 means not yet
 * liked, 2 liked.
 */
public class OneWishCommentList {
    public String wishCommentId;
    /**
     * 1 is a wish row and 2 a notice row on the wish wall.
     */
    public int contentType;
    public String content;
    public String createWishUserId;
    public String createWishUserIcon;
    public String createWishNickName;
    public String replyUserId;
    public String replyUserIcon;
    public String replyNickName;
    public int mediaType;
    public String url;
    public int audioTime;
    public int isShow;
    public int isLike;
    public int likeCount;
    /**
     * Local only: 1 while the nested replies of the task are expanded.
     */
    public int expend;
}
