package com.midenix.pelrorel.one.myspace.attention;

import com.midenix.pelrorel.basemvp.IBaseView;
import com.midenix.pelrorel.model.response.FollowersResponse;

import java.util.List;

/**
 * List of the users who follow me, fed page by page by OneFollowPresenter.
 */
public interface OneFollowView extends IBaseView {
    void setFollowList(List<FollowersResponse.FollowersBean> list);

    void setFollowFailure();
}
