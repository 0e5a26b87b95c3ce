/*
 * Extends BaseResponse with one token string, and BgLoginModelImpl reads its reply into this type.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class BgLoginResponse extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
