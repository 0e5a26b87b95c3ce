/*
 * Response body that adds a list of OneInterests to BaseResponse's common fields.
 */
package com.midenix.pelrorel.one.signinlogin.wayofmf;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;

/**
 * Reply of /v1/getAllInterest.dx.
 */
public class OneGetAllInterestResponse extends BaseResponse {
    /**
     * Each entry carries its own recommended users and a local isChecked flag.
     */
    public ArrayList<OneInterests> interests;
}
