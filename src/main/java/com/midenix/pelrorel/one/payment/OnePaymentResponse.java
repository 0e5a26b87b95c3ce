package com.midenix.pelrorel.one.payment;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * bei is the user's balance; proList the products on sale.
 */
public class OnePaymentResponse extends BaseResponse {
    public int bei;
    public List<OnePayProduct> proList;
}
