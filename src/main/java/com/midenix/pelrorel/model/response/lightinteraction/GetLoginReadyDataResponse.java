/*
 * An empty response type that holds only an empty nested LightTouchBean class.
 */
package com.midenix.pelrorel.model.response.lightinteraction;

import com.dalmerel.model.response.BaseResponse;

public class GetLoginReadyDataResponse extends BaseResponse {
    public static class LightTouchBean {
    }
}
