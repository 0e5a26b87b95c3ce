package com.midenix.pelrorel.one.myspace.attention;

import com.midenix.pelrorel.basemvp.IBaseView;
import com.midenix.pelrorel.model.response.FollowingsResponse;

import java.util.List;

/**
 * List of the users I follow, fed page by page by OneAttentionPresenter.
 */
public interface OneAttentionView extends IBaseView {
    void setAttentionList(List<FollowingsResponse.FollowingsBean> list);

    void setAttentionFailure();
}
