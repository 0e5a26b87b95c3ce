package com.midenix.pelrorel.one.myspace.identity;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Screens showing certification states, driven by OneIdentityPresenter.
 */
public interface OneIdentityView extends IBaseView {
    void setIdentityStatus(OneIdentityResponse response);

    void setGameModify(OneGameStatusResponse response);
}
