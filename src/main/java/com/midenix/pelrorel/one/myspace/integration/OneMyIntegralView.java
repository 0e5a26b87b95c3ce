package com.midenix.pelrorel.one.myspace.integration;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Points screen driven by OneMyIntegralPresenter.
 */
public interface OneMyIntegralView extends IBaseView {
    /**
     * Loads balance, history and cash-out records again.
     */
    void initData();

    void setMyIntegralAmount(OneIntegralResponse myIntegral);

    void setMyIntegralHistroy(OneMyInteralHistroyResponse myInteralHistroy);

    void setMyIntegralList(OneIntegralListResponse myIntegralList);

    void setMyIntegralAmountFailure();
}
