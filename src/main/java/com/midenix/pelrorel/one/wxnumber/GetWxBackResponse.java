package com.midenix.pelrorel.one.wxnumber;

import com.dalmerel.model.response.BaseResponse;

/**
 * ok 1 = the WeChat ID was paid for; wechatId is then the bought ID.
 */
public class GetWxBackResponse extends BaseResponse {
    public int ok;
    public String wechatId;
}
