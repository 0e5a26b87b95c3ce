/*
 * Extends BaseResponse with one int total, which reads 0 when never set.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class GetCollectNumResponse extends BaseResponse {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
