/*
 * Extends BaseResponse with the CommonQAView list that SpaceModelImpl.getCommonQAList reads its
 * reply into; the list is null until set.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.CommonQAView;
import java.util.List;

public class GetCommonQAListResponse extends BaseResponse {
    private List<CommonQAView> commonQAList;

    public List<CommonQAView> getCommonQAList() {
        return commonQAList;
    }

    public void setCommonQAList(List<CommonQAView> commonQAList) {
        this.commonQAList = commonQAList;
    }
}
