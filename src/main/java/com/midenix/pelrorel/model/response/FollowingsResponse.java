/*
 * Reads a following list. Each FollowingsBean wraps the FollowUserViewBean declared in
 * FollowersResponse, so both replies share one profile type and change together.
 */
package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

import java.util.List;

public class FollowingsResponse extends BaseResponse {
    /**
     * This list is null until set, and unlike FollowersResponse there is no now value next to it.
     */
    private List<FollowingsBean> followings;

    public List<FollowingsBean> getFollowings() {
        return followings;
    }

    public void setFollowings(List<FollowingsBean> followings) {
        this.followings = followings;
    }

    public static class FollowingsBean {
        private FollowersResponse.FollowersBean.FollowUserViewBean followUserView;

        public FollowersResponse.FollowersBean.FollowUserViewBean getFollowUserView() {
            return followUserView;
        }

        public void setFollowUserView(FollowersResponse.FollowersBean.FollowUserViewBean followUserView) {
            this.followUserView = followUserView;
        }
    }
}
