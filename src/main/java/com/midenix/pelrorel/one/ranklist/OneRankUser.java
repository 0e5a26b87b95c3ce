package com.midenix.pelrorel.one.ranklist;

/**
 * One ranked user. coin is the value ranked on (charm, spending or gifts); sex 0 is a man, 1 a
 * woman.
 */
public class OneRankUser {
    public String userId;
    public String nickName;
    public String userIcon;
    public int sex;
    public int vipLevel;
    public int level;
    public int online;
    public long coin;
}
