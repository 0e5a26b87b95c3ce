/*
 * Reply of NetworkDataApi.getOnLineList, which posts a userIds list; the answer comes back as a
 * separate list of strings in onlineList.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import java.util.List;

public class GetOnlineResponse extends BaseResponse {
    private List<String> onlineList;

    public List<String> getOnlineList() {
        return onlineList;
    }

    public void setOnlineList(List<String> onlineList) {
        this.onlineList = onlineList;
    }
}
