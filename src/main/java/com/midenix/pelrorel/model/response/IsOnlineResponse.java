/*
 * Reply of isOnline for one userId; the answer is a bare int in isOnline, 0 until set.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class IsOnlineResponse extends BaseResponse {
    private int isOnline;

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
