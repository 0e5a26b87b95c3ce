package com.midenix.pelrorel.one.myspace.integration;

import com.dalmerel.model.response.BaseResponse;

/**
 * Reply of /v1/getIntegralAmount.dx: the point balance, its cash value, whether the user has
 * already cashed out this period (status 1), how cashing out is offered ("none" confirms in a
 * dialog, "show" opens the form) and the WeChat account last used.
 */
public class OneIntegralResponse extends BaseResponse {
    public String integralAmount;
    public double money;
    public int status;
    public String display;
    public String weChat;

    /**
     * The reply's status lands here through the inherited setter, so the field read by the
     * screen is kept in step with it.
     */
    @Override
    public void setStatus(int status) {
        super.setStatus(status);
        this.status = status;
    }
}
