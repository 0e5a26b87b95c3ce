/*
 * One list of recommended video users in userList, beside the envelope.
 */
package com.midenix.pelrorel.one.replugin.video;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;

public class OneVideoRecommendResponse extends BaseResponse {
    public ArrayList<OneVideoRecommendUser> userList;
}
