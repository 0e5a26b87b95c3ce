package com.midenix.pelrorel.one.wish;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Wish list of a service girl, driven by OneWishListPresenter.
 */
public interface OneWishListView extends IBaseView {
    /**
     * Gets the reply of /v2/getWishList.dx, an OneWishListResponse.
     */
    void setWishList(BaseResponse response);

    void setWishFailure();

    void replayWish(int point);
}
