/*
 * Holds one blocked user's id, name, icon, age and location names as private fields with a getter
 * and setter each and no other logic. Nothing checks the values, so any string may be null and the
 * age is 0 until it is set; code that shows the list has to handle both.
 */
package com.midenix.pelrorel.model.bean;

public class UserBlackListView {

    private String  blackUserId;

    private int     blackUserAge;

    private String  provinceName;

    private String  cityName;

    private String blackUserName;

    private String blackUserIcon;

    public String getBlackUserIcon() {
        return blackUserIcon;
    }

    public void setBlackUserIcon(String blackUserIcon) {
        this.blackUserIcon = blackUserIcon;
    }

    /**
     * Takes any int; no range is enforced here.
     */
    public void setBlackUserAge(int blackUserAge) {
        this.blackUserAge = blackUserAge;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setBlackUserId(String blackUserId) {
        this.blackUserId = blackUserId;
    }

    public void setBlackUserName(String blackUserName) {
        this.blackUserName = blackUserName;
    }

    public int getBlackUserAge() {
        return blackUserAge;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getBlackUserId() {
        return blackUserId;
    }

    public String getBlackUserName() {
        return blackUserName;
    }
}
