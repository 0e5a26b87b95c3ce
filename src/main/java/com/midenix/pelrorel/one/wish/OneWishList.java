package com.midenix.pelrorel.one.wish;

/**
 * A wish a service girl can grab. isGrab 1 means grabbed by the current user, who then has
 * timeRemaining milliseconds to answer it with a picture (mediaType 2) or a voice clip (3).
 */
public class OneWishList {
    public String _id;
    public String userId;
    public String userIcon;
    public String nickName;
    public String content;
    public int redPacketCount;
    public int isGrab;
    public int mediaType;
    public long timeRemaining;
}
