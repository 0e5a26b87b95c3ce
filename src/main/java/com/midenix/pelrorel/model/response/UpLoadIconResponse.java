/*
 * Response with an optional giveFlower count. getGiveFlower turns an absent value into 0, so
 * callers never unbox a null.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class UpLoadIconResponse extends BaseResponse {
    private Integer giveFlower;

    public Integer getGiveFlower() {
        if (giveFlower != null) {
            return giveFlower;
        } else {
            return 0;
        }
    }

    public void setGiveFlower(Integer giveFlower) {
        this.giveFlower = giveFlower;
    }
}
