package com.midenix.pelrorel.one.myspace.back;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v1/getSignin.dx: days signed in so far (myDays) out of the days needed for the reward
 * (signinCount), whether today is signed, the user's VIP level and the reward amount.
 */
public class OneBackResponse extends BaseResponse {
    public boolean isSignin;
    public int myDays;
    public int signinCount;
    public int vipLevel;
    public int money;
}
