/*
 * Request holder for the register-send call. It collects the new user's contact and device ids,
 * basic profile data and two int flags. Nothing is checked: sex takes any int, birthday any
 * string, and an unset sex reads 0, which the field comment gives as male.
 */
package com.midenix.pelrorel.model.request;

/** 
* @Description: 注册送
*/

public class RegisterSCRequest {

	/**
	 * 手机号码
	 */
	private String mobileNo;
	private String did;

    private int skip;



    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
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

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    /**
     * Declared after its accessors; placement has no effect.
     */
    private String thirdPartyId;
	/**
	 * 性别[0为男，1为女]
	 */
	private int sex;
	/**
	 * 生日：2000-01-05
	 */
	private String birthday;

	private int tactics;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Kept as text. The field comment shows a year-month-day form, but the setter does not check
     * it.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getTactics() {
        return tactics;
    }

    public void setTactics(int tactics) {
        this.tactics = tactics;
    }
	
}
