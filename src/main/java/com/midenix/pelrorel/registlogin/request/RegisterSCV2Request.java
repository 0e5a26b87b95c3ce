/*
 * Registration request holding location, language and device fields as public fields set directly.
 * The remaining fields are private and reached only through their getters and setters. The class
 * has no logic or validation, so any field a caller leaves unset stays null or 0.
 */
package com.midenix.pelrorel.registlogin.request;

public class RegisterSCV2Request {
    public String province;
    public String city;
    public String languageCode;
    public String country;
    public String smDeviceId;
    public String deviceId;
    /**
     * thirdPartyType is public while thirdPartyId sits behind accessors; nothing checks that the
     * two are set together.
     */
    public int thirdPartyType;
    private String nickName;
    /**
     * The birthday is kept as a String, so its format is whatever the caller passes.
     */
    private String birthday;
    private int sex;
    private String thirdPartyId;
    /**
     * Plain ints with no range check; any value set is kept as is.
     */
    private int isInfinite;
    private int skip;
    private String mobileNo;
    private String did;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public int getIsInfinite() {
        return isInfinite;
    }

    public void setIsInfinite(int isInfinite) {
        this.isInfinite = isInfinite;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
