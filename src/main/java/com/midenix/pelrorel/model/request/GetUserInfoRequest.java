/*
 * Carries what a profile lookup of another user needs: that user's md5 id, the avatar sizes
 * wanted, a recommendation reason and a page code. The size setters follow the same cap-and-reset
 * rules as GetMeUserInfoRequest.
 */
package com.midenix.pelrorel.model.request;

public class GetUserInfoRequest {

    /**
     * id md5值
     */
    private String lookUserId;

    /**
     * 头像小图的宽
     */
    private int smallWidth;
    /**
     * 头像小图的高
     */
    private int smallHeight;

    /**
     * 头像大图的宽
     */
    private int bigWidth;
    /**
     * 头像大图的高
     */
    private int bigHeight;
    /**
     * 推荐原因
     */

    private String recReason;


    /**
     * 推荐类型 ：0浏览 1例行推荐 2签到完成任务 3签到赚钱
     */
    private int fromPage;



    public int getFromPage() {
        return fromPage;
    }

    /**
     * Stores any int, though the field comment describes only 0 to 3.
     */
    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public String getLookUserId() {
        return lookUserId;
    }

    public void setLookUserId(String lookUserId) {
        this.lookUserId = lookUserId;
    }


    public int getSmallWidth() {
        return smallWidth;
    }

    /**
     * Caps at 999, so 2048 is stored as 999, then sets smallHeight to 0. A height therefore has to
     * be set after the width, not before.
     */
    public void setSmallWidth(int smallWidth) {
        if(smallWidth>999) smallWidth=999;
        this.smallWidth = smallWidth;
        setSmallHeight(0);

    }

    public int getSmallHeight() {
        return smallHeight;
    }

    public void setSmallHeight(int smallHeight) {
        if(smallHeight>999) smallHeight=999;
        this.smallHeight = smallHeight;
    }

    public int getBigWidth() {
        return bigWidth;
    }

    /**
     * Works like the small size: capped at 999, with bigHeight reset to 0.
     */
    public void setBigWidth(int bigWidth) {
        if(bigWidth>999) bigWidth=999;
        this.bigWidth = bigWidth;
        setBigHeight(0);

    }

    public int getBigHeight() {
        return bigHeight;
    }

    public void setBigHeight(int bigHeight) {
        if(bigHeight>999) bigHeight=999;
        this.bigHeight = bigHeight;
    }


    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }
}
