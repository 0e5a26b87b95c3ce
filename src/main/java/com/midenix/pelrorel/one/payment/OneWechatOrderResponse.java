package com.midenix.pelrorel.one.payment;

import com.dalmerel.model.response.BaseResponse;

/**
 * order is either the WeChat app pay payload or an "http" H5 pay page address.
 */
public class OneWechatOrderResponse extends BaseResponse {
    public String order;
}
