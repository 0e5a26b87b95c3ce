/*
 * Holds one user's VIP state as a long id, an int level, an int alipaySign and a long expiry, each
 * read and set exactly as stored.
 */
package com.midenix.pelrorel.model.bean;

public class VipRecord {
    private long userId;
    private int vipLevel;
    private int alipaySign;
    /**
     * expireTime is a raw long with no unit conversion applied here.
     */
    private long expireTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getAlipaySign() {
        return alipaySign;
    }

    public void setAlipaySign(int alipaySign) {
        this.alipaySign = alipaySign;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
