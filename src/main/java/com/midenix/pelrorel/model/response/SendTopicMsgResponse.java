/*
 * Extends BaseResponse with one BaseInfo object, null until setBaseInfo stores it, and the getter
 * returns that stored reference.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.BaseInfo;

public class SendTopicMsgResponse extends BaseResponse {
    private BaseInfo baseInfo;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }
}
