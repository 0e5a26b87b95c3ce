package com.midenix.pelrorel.one.interaction;

import com.dalmerel.model.response.BaseResponse;

import java.util.ArrayList;

/**
 * Reply of /v1/getAllInteraction.dx: every interaction question with its answer options.
 */
public class OneGetAllInteractionResponse extends BaseResponse {
    public ArrayList<OneInteraction> interactionList;
}
