/*
 * Holds one string, bigUrl, on top of BaseResponse, with a plain getter and setter.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class GetUserBigIconResponse extends BaseResponse {
    private String bigUrl;

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }
}
