package com.midenix.pelrorel.model.response;

import com.dalmerel.model.response.BaseResponse;

public class FollowingsResponse extends BaseResponse {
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
