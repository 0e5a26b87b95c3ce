package com.midenix.pelrorel.one.payment;

import com.dalmerel.model.response.BaseResponse;

/**
 * amount is in hundredths; an empty mobileNo means no phone is bound yet.
 */
public class OnePayStatusResponse extends BaseResponse {
    public String mobileNo;
    public int amount;
    public String qq;
}
