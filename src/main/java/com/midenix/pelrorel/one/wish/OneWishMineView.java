package com.midenix.pelrorel.one.wish;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * My wishes and peep lists, driven by OneWishMinePresenter.
 */
public interface OneWishMineView extends IBaseView {
    void setWishTask(OneWishMineResponse response);

    void setWishTaskFailure();
}
