package com.midenix.pelrorel.one.myspace.back;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Daily sign-in screen driven by OneBackPresenter.
 */
public interface OneBackView extends IBaseView {
    void setSignin(OneBackResponse response);

    void setSigninSuccess();

    void receiveScoreSuccess();
}
