/*
 * Extends BaseResponse with a single int count, which reads 0 until setOnlineCount stores a value.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class OnlineCountResponse extends BaseResponse {
    private int onlineCount;

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }
}
