/*
 * Holds one gift's data: an id, name and image, a price and a VIP price, a discount, a count, a
 * type, a status, a sex value and two boolean flags. Except for the fields noted below, each has a
 * plain getter and setter with no checks.
 */
package com.midenix.pelrorel.model.bean;

public class Gift {
    private int guid;
    private String giftName;
    private String giftImg;
    /**
     * Boxed, so unlike the other numbers it can be null; unboxing a null price into an int throws
     * NullPointerException.
     */
    private Integer price;
    private int vipPrice;
    private int discount;
    private int count;
    /**
     * Public and without a setter: outside code assigns the field directly, and getType reads it.
     */
    public int type;
    private int status;
    private int sex;
    private boolean normal;
    /**
     * Set through setChosed; this class has no getter for it.
     */
    private boolean chosed;

    public int getGuid() {
        return guid;
    }

    public void setGuid(int guid) {
        this.guid = guid;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public int getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public void setChosed(boolean chosed) {
        this.chosed = chosed;
    }
}
