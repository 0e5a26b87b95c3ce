/*
 * Reply of getUserByDeviceId, which posts an empty map; the answer is a list of UserInfo in list,
 * null until set.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.bean.UserInfo;
import com.dalmerel.model.response.BaseResponse;
import java.util.List;

public class GetUserByDeviceIdResponse extends BaseResponse {
    private List<UserInfo> list;

    public List<UserInfo> getList() {
        return list;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
    }
}
