/*
 * Reply of getUserReceiveGiftList, which sends a seeUserId with a width and height; the gifts come
 * back as a list of UserReceiveGiftView, null until set.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.UserReceiveGiftView;
import java.util.List;

public class GetUserReceiveGiftListResponse extends BaseResponse {
    private List<UserReceiveGiftView> userReceiveGiftViewList;

    public List<UserReceiveGiftView> getUserReceiveGiftViewList() {
        return userReceiveGiftViewList;
    }

    public void setUserReceiveGiftViewList(List<UserReceiveGiftView> userReceiveGiftViewList) {
        this.userReceiveGiftViewList = userReceiveGiftViewList;
    }
}
