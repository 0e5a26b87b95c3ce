package com.midenix.pelrorel.one.recommend;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.one.city.OneUser;

import java.util.List;

/**
 * One page of recommended or same-city users.
 */
public class OneGetRecommendUsers extends BaseResponse {
    public List<OneUser> userList;
}
