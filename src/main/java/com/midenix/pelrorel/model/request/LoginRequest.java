/*
 * Carries login data: four public fields that are set directly, and five private ones behind
 * getters and setters.
 */
package com.midenix.pelrorel.model.request;

public class LoginRequest {
    /**
     * These four public fields have no accessors, so callers read and write them by name.
     */
    public String did;
    public String province;
    public String city;
    public int thirdPartyType;
    private String mobileNo;
    private String password;
    /**
     * longitude and latitude are primitive doubles, so an unset position reads as 0.0 rather than
     * absent.
     */
    private double longitude;
    private double latitude;
    private String thirdPartyId;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }
}
