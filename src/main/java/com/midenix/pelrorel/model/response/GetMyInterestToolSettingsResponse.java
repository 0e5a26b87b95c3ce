/*
 * Reply of getMyInterestToolSettings in NetworkDataApi, which posts an empty map; the settings
 * arrive as a list of MyInterestsBean in interests, null until set.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.model.bean.MyInterestsBean;
import java.util.List;

public class GetMyInterestToolSettingsResponse extends BaseResponse {
    private List<MyInterestsBean> interests;

    public List<MyInterestsBean> getInterests() {
        return interests;
    }

    public void setInterests(List<MyInterestsBean> interests) {
        this.interests = interests;
    }
}
