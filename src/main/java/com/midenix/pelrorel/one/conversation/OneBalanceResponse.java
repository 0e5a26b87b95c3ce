package com.midenix.pelrorel.one.conversation;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of getBalance. The call plug-in reads balance and isVipUser by reflection, so both stay
 * public int fields.
 */
public class OneBalanceResponse extends BaseResponse {

    public int balance;
    public int isVipUser;
}
