/*
 * Carries a list of CollectTruthQuestionBean entries on top of BaseResponse. The list field has
 * package access and stays null until it is set.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.CollectTruthQuestionBean;

import java.util.List;

public class TruthGetFastUploadResponse extends BaseResponse {
    List<CollectTruthQuestionBean> list;

    public List<CollectTruthQuestionBean> getList() {
        return list;
    }

    public void setList(List<CollectTruthQuestionBean> list) {
        this.list = list;
    }
}
