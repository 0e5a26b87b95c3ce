/*
 * Request holder for binding or rebinding a mobile number. isBand carries the action code, and the
 * field comments tie mobileNo and validate to different actions. No setter checks that the
 * matching field is filled.
 */
package com.midenix.pelrorel.model.request;

public class BindleMobileRequest {

    private int isBand; //=1为绑定用户，=2换绑 

    private String mobileNo;//手机号码，绑定换绑时必填

    private String validate;//微信oauth后返回的值（备用），解绑时必填


    public int getIsBand() {
        return isBand;
    }

    public void setIsBand(int isBand) {
        this.isBand = isBand;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

}
