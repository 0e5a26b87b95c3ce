/*
 * Pairs a WeChat openId with a page code. fromPage takes any int, though only 0 and 1 are
 * described.
 */
package com.midenix.pelrorel.model.request;

public class SetWeChatUidRequest {
    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * 0 个人介绍，1相册
     */
    private int fromPage;

    public int getFromPage() {
        return fromPage;
    }

    /**
     * 微信openId
     */
    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
