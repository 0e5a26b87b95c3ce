/*
 * Holds one saved-user entry: its own id, the ids of the user who made it and the user it points
 * to, plus that user's nickname, icon, age, province and city. Fields are plain values with
 * getters and setters and no checks, so unset strings stay null and unset ints stay 0. isCollect
 * is an int flag, not a boolean.
 */
package com.midenix.pelrorel.model.bean;

public class CollectView {

    private String collectId;
    private int age;
    private String launchUserId;
    private String collectUserId;
    private String collectNickName;
    private String collectUserIcon;
    private String provinceName;
    private String cityName;
    /**
     * Left out of toString, so logged entries do not show this value.
     */
    private int isCollect;

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getLaunchUserId() {
        return launchUserId;
    }

    public void setLaunchUserId(String launchUserId) {
        this.launchUserId = launchUserId;
    }

    public String getCollectUserId() {
        return collectUserId;
    }

    public void setCollectUserId(String collectUserId) {
        this.collectUserId = collectUserId;
    }

    public String getCollectNickName() {
        return collectNickName;
    }

    public void setCollectNickName(String collectNickName) {
        this.collectNickName = collectNickName;
    }

    public String getCollectUserIcon() {
        return collectUserIcon;
    }

    public void setCollectUserIcon(String collectUserIcon) {
        this.collectUserIcon = collectUserIcon;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Builds a one-line dump of every field except isCollect; null strings print as "null".
     */
    @Override
    public String toString() {
        return "CollectView [collectId=" + collectId + ", age=" + age + ", launchUserId=" + launchUserId + ", collectUserId=" + collectUserId +
                ", collectNickName=" + collectNickName + ", collectUserIcon=" + collectUserIcon + ", provinceName=" + provinceName +
                 ", cityName=" + cityName + "]";
    }

}
