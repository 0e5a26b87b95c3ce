/*
 * Extends BaseResponse with an order id and a nested AlipayWithHoldResult whose only content is a
 * result code string; resultObject is null until set.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class AlipayWithHoldResponse extends BaseResponse {
    private String orderId;
    private AlipayWithHoldResult resultObject;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public AlipayWithHoldResult getResultObject() {
        return resultObject;
    }

    public void setResultObject(AlipayWithHoldResult resultObject) {
        this.resultObject = resultObject;
    }
}
