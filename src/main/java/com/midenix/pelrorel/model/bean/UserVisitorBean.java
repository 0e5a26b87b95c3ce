/*
 * Holds one visitor's profile: an int id, sex and age, plus String icon, nickname, sign, purpose
 * and visit time, each with a plain getter and setter.
 */
package com.midenix.pelrorel.model.bean;

public class UserVisitorBean {
    /**
     * userId is an int here, while VipRecord keeps its userId as a long.
     */
    private int userId;
    private String icon;
    private String nickName;
    private int sex;
    private int age;
    private String sign;
    private String purpose;
    /**
     * visitTime is kept as a String, not parsed, so sorting on it compares text rather than time.
     */
    private String visitTime;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }
}
