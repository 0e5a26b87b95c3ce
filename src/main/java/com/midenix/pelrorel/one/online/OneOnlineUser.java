package com.midenix.pelrorel.one.online;

/**
 * Online man in the grab-order list.
 */
public class OneOnlineUser {
    public String userId;
    public String nickName;
    public String userIcon;
    public int age;
}
