/*
 * Response fields for a purchase verification: a result code, the VIP flag and the balance.
 */
package com.midenix.pelrorel.one.payment.H5Pay;

import com.dalmerel.model.response.BaseResponse;

public class VerifyGooglePayResponse extends BaseResponse {

    public int result;

    public int isVipUser;

    public long balance;

}
