package com.midenix.pelrorel.one.myspace.signature;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Signature and nickname editor driven by OneSpaceSignaturePresenter.
 */
public interface OneSpaceEditSigtureView extends IBaseView {
    void saveSignSuccess();

    void saveSignFail();
}
