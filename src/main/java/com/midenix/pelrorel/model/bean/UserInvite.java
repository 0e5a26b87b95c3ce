/*
 * Holds one invitation between an inviting user and an invited user, plus two point balances and
 * the invited user's icon and nickname. The ids are boxed Long values, so guid, userId and
 * beInvitedId are null until set.
 */
package com.midenix.pelrorel.model.bean;

public class UserInvite {

    /**
     * A boxed Long that starts as null; unboxing it into a long before it is set throws
     * NullPointerException.
     */
    private Long    guid;
    /**
     * 邀请者的id
     */
    private Long    userId;
    /**
     * 被邀请者的id
     */
    private Long    beInvitedId;
    /**
     * 可分佣点数
     */
    private Long    point          = 0L;
    /**
     * 可套现点数
     */
    private Long    exchangePoint  = 0L;

    private String  beInvitedUserIcon;

    private String  beInvitedNickName;

    public Long getGuid() {
        return guid;
    }

    public void setGuid(Long guid) {
        this.guid = guid;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getBeInvitedId() {
        return beInvitedId;
    }

    public void setBeInvitedId(Long beInvitedId) {
        this.beInvitedId = beInvitedId;
    }

    public Long getPoint() {
        return point;
    }

    /**
     * Accepts null, which replaces the 0 default, so getPoint can then return null.
     */
    public void setPoint(Long point) {
        this.point = point;
    }

    public Long getExchangePoint() {
        return exchangePoint;
    }

    public void setExchangePoint(Long exchangePoint) {
        this.exchangePoint = exchangePoint;
    }

    public String getBeInvitedUserIcon() {
        return beInvitedUserIcon;
    }

    public void setBeInvitedUserIcon(String beInvitedUserIcon) {
        this.beInvitedUserIcon = beInvitedUserIcon;
    }

    public String getBeInvitedNickName() {
        return beInvitedNickName;
    }

    public void setBeInvitedNickName(String beInvitedNickName) {
        this.beInvitedNickName = beInvitedNickName;
    }
}
