package com.midenix.pelrorel.one.payment;

import com.dalmerel.model.response.BaseResponse;

/**
 * sign is the signed order string handed to the Alipay SDK.
 */
public class OneAlipayOrderResponse extends BaseResponse {
    public String sign;
}
