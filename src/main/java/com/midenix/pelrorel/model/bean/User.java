/*
 * Holds one account's profile and session values as plain properties with matching getters and
 * setters. Strings cover identity, token, password, nickname, portrait path, registration step and
 * birthday; ints cover sex, states, times, region, education, purpose, VIP level and pay status.
 * No method validates, formats or derives anything.
 */
package com.midenix.pelrorel.model.bean;

public class User {
    private String userId;
    /**
     * Stored and returned exactly as set. Whoever builds or serialises this object decides how
     * long the value lives.
     */
    private String token;
    private String mobileNo;
    private String nickname;
    private String password;
    private int sex;
    /**
     * The underscore names carry into getPortrait_path and setPortrait_path. Any reflection or
     * mapping keyed on accessor names must use that exact spelling.
     */
    private String portrait_path;
    private int portrait_path_state;
    /**
     * Both this and regTime are ints, so values above 2147483647 cannot be held. A millisecond
     * timestamp would overflow, while a seconds count fits until 2038.
     */
    private int loginTime;
    private int regTime;
    private String regStep;
    private int useStatus;
    private int provinceId;
    private int cityId;
    /**
     * Kept as text with no parsing or date validation, so any format the caller supplies is stored
     * unchanged.
     */
    private String birthday;
    private int eductionId;
    private int purposeId;
    private int vipLevel;
    /**
     * An int, not a boolean. It reads 0 until a setter assigns another value.
     */
    private int isPayUser;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPortrait_path() {
        return portrait_path;
    }

    public void setPortrait_path(String portrait_path) {
        this.portrait_path = portrait_path;
    }

    public int getPortrait_path_state() {
        return portrait_path_state;
    }

    public void setPortrait_path_state(int portrait_path_state) {
        this.portrait_path_state = portrait_path_state;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public int getRegTime() {
        return regTime;
    }

    public void setRegTime(int regTime) {
        this.regTime = regTime;
    }

    public String getRegStep() {
        return regStep;
    }

    public void setRegStep(String regStep) {
        this.regStep = regStep;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getEductionId() {
        return eductionId;
    }

    public void setEductionId(int eductionId) {
        this.eductionId = eductionId;
    }

    public int getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(int purposeId) {
        this.purposeId = purposeId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getIsPayUser() {
        return isPayUser;
    }

    public void setIsPayUser(int isPayUser) {
        this.isPayUser = isPayUser;
    }
}
