/*
 * Adds no fields to BaseResponse; modifyBlackList in NetworkDataApi parses its reply into this
 * type.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class ModifyBlackListResponse extends BaseResponse {

}
