/*
 * Request holder for registering by mobile number and password. It also carries a value from an
 * oauth step, a third-party id and a verification code.
 */
package com.midenix.pelrorel.model.request;

public class RegisterRequest {

	/**
	 * 当前手机号码
	 */
	private String mobileNo;
	/**
	 * 密码，必填
	 */
	private String password;

    /**
     * 通过联系方式oauth后获得的唯一值
     */
    private String validate;

    private String thirdPartyId;

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

	public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
    
	public String getVerificatioCode() {
		return verificatioCode;
	}

	public void setVerificatioCode(String verificatioCode) {
		this.verificatioCode = verificatioCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Declared last but used by getVerificatioCode and setVerificatioCode above; field order has
	 * no effect in Java.
	 */
	private String verificatioCode;
 
}
