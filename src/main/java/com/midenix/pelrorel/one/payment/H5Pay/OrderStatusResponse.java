/*
 * Holds the order status, account balance and VIP flag returned for a payment order.
 */
package com.midenix.pelrorel.one.payment.H5Pay;

import com.dalmerel.model.response.BaseResponse;

public class OrderStatusResponse extends BaseResponse {


    public int orderStatus;

    public long balance;

    public int isVipUser;
}
