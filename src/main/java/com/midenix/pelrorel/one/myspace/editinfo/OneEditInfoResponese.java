package com.midenix.pelrorel.one.myspace.editinfo;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /v1/findInterest.dx: every interest and the ids of those the user has chosen.
 */
public class OneEditInfoResponese extends BaseResponse {
    public List<OneInterest> allInterest;
    public List<Integer> userSelectInterest;
}
