package com.midenix.pelrorel.one.myspace.identity;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v1/getIdentStatus.dx: the bound mobile number and, when the user has applied, the
 * state of the asked certification (authStatus 1 passed, 0 under review, -1 refused,
 * -2 not applied).
 */
public class OneIdentityResponse extends BaseResponse {
    public String mobileNo;
    public UserIdent userIdent;

    public static class UserIdent {
        public int subType;
        public int authStatus;
    }
}
