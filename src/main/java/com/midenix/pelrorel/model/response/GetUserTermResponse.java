/*
 * Carries one UserTerm on top of BaseResponse; updateUserTerm in NetworkDataApi posts terms but
 * reads a plain BaseResponse back.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.UserTerm;

public class GetUserTermResponse extends BaseResponse {
    private UserTerm userTerm;

    public UserTerm getUserTerm() {
        return userTerm;
    }

    public void setUserTerm(UserTerm userTerm) {
        this.userTerm = userTerm;
    }
}
