/*
 * Carries a list of CollectView beans in userViewList on top of BaseResponse's own fields; the
 * list is read and replaced whole through its getter and setter and stays null until set.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.CollectView;
import java.util.List;

public class GetMeCollectResponse extends BaseResponse {
    private List<CollectView> userViewList;

    public List<CollectView> getUserViewList() {
        return userViewList;
    }

    public void setUserViewList(List<CollectView> userViewList) {
        this.userViewList = userViewList;
    }
}
