/*
 * Holds a list of VipRecord entries and tightens the success check inherited from BaseResponse.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.VipRecord;

import java.util.List;

public class VipMarkResponse extends BaseResponse {
    private List<VipRecord> list;

    /**
     * Stricter than the base check: the list must also satisfy CollectionUtils.hasData before the
     * response counts as successful.
     */
    @Override
    public boolean isSuccessful() {
        if (super.isSuccessful() && CollectionUtils.hasData(list)) {
            return true;
        }
        return false;
    }

    public List<VipRecord> getList() {
        return list;
    }

    public void setList(List<VipRecord> list) {
        this.list = list;
    }
}
