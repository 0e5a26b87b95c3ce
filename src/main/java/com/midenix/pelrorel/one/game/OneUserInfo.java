/*
 * Plain data holder for a user's id, version, VIP flag, language code and two further strings.
 */
package com.midenix.pelrorel.one.game;

public class OneUserInfo {
    /**
     * 用户id
     */
    public String userId;
    /**
     * 版本号
     */
    public String version;
    /**
     * 是否是vip用户
     */
    public int vip;
    public String fid;
    public String token;

    /**
     * 语言代码
     */
    public String langCode;
}
