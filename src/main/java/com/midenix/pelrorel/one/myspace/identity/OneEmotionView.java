/*
 * Callbacks of the skill certification screens: upload finished, the certification already sent,
 * and the uploaded media.
 */
package com.midenix.pelrorel.one.myspace.identity;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Skill certification screens driven by OneEmotionPresenter.
 */
public interface OneEmotionView extends IBaseView {
    void setUploadSuccess();

    void setCertificate(OneCertificateResponse response);

    void setMedias(OneUploadMediaResponse response);
}
