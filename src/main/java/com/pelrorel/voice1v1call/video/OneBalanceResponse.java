package com.pelrorel.voice1v1call.video;

import com.pelrorel.voice1v1call.base.BaseResponse;

/**
 * Reply of /v1/getBalance.dx: the coin balance and whether the user is a VIP (above 0).
 */
public class OneBalanceResponse extends BaseResponse {
    public int balance;
    public int isVipUser;
}
