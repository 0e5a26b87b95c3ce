package com.midenix.pelrorel.one.conversation;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of a coin deduction: the balance left and whether the time was free.
 */
public class OneReduceCoinResponse extends BaseResponse {

    public int balance;
    public int isFree;
}
