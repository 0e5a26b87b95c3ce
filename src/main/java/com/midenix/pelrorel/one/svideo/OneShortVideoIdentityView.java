package com.midenix.pelrorel.one.svideo;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Short-video certification screen, driven by OneShortVideoIdentityPresenter.
 */
public interface OneShortVideoIdentityView extends IBaseView {
    void uploadVideoFail();

    /**
     * resId is the id of the uploaded video that the certification request sends.
     */
    void uploadVideoSuccess(String resId);

    void videoCertiSuccess();

    void videoCertiFail();
}
