package com.midenix.pelrorel.one.detail;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of /v2/liveVideo/getInteract.dx: the interactions of one user.
 */
public class OneInteractionResponse extends BaseResponse {
    public List<OneInteractView> interactList;
}
