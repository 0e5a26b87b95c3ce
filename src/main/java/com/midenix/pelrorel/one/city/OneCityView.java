/*
 * Callbacks the presenter uses to hand list pages, list failures, greeting replies and ad data to
 * the city screen.
 */
package com.midenix.pelrorel.one.city;

import com.midenix.pelrorel.basemvp.IBaseView;
import com.midenix.pelrorel.one.recommend.OneGetRecommendUsers;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseResponse;

public interface OneCityView extends IBaseView {
    void setTheCityUsers(OneGetRecommendUsers response);
    void setTheCityUsersFailure();
    void sayHiSuccess(OneSayHiResponse response);
    void setFloowAdv(OneAdvertiseResponse response);
}
