/*
 * Reply of getSystemSetting: two public int fields, alipaySign and alipaySignFree, with no
 * accessors.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class GetSystemSettingResponse extends BaseResponse {
    public int alipaySign;
    public int alipaySignFree;
}
