package com.midenix.pelrorel.one.conversation;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of getLabelList: the labels that can be given and the coins an evaluation costs.
 */
public class OneLabelListResponse extends BaseResponse {

    public List<OneLabel> viewList;
    public int consumeCoin;
}
