/*
 * Extends BaseResponse with a list of Interest beans; the list is null until set, so callers must
 * check it before iterating.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.Interest;
import java.util.List;

public class ExtendUserInfoResponse extends BaseResponse {
    private List<Interest> userInterestList;

    public List<Interest> getUserInterestList() {
        return userInterestList;
    }

    public void setUserInterestList(List<Interest> userInterestList) {
        this.userInterestList = userInterestList;
    }
}
