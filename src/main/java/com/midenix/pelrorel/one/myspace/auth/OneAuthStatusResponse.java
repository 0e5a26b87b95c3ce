package com.midenix.pelrorel.one.myspace.auth;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v1/getAuthStatus.dx: the saved greeting settings and Q&A letter settings.
 */
public class OneAuthStatusResponse extends BaseResponse {
    public OneAuthInfo authInfo;
    public OneAuthAnsStatus authAnswer;
}
