package com.midenix.pelrorel.one.interaction;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;

/**
 * Reply of /v1/getUserByInteraction.dx: one page of users with the same answer.
 */
public class OneGetTheSameAnsUserResponse extends BaseResponse {
    public ArrayList<TheSameAnsUser> userList;
}
