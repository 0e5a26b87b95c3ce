/*
 * Network reply whose userRegionList fills the rows of the country picker.
 */
package com.midenix.pelrorel.one.signinlogin;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

public class OneSelectCountryResponse extends BaseResponse{
    //用户的所在地列表
    public List<OneUserRegionList> userRegionList;
}
