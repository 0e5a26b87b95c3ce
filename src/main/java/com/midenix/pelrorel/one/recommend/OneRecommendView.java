/*
 * View of the recommend list: a page of users, a load failure, and the floating advert reply.
 */
package com.midenix.pelrorel.one.recommend;

import com.midenix.pelrorel.basemvp.IBaseView;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseResponse;

public interface OneRecommendView extends IBaseView {
    void setRecommendList(OneGetRecommendUsers oneGetRecommendUsers);

    void setRecommendFailure();

    void setFloowAdv(OneAdvertiseResponse oneAdvertiseResponse);
}
