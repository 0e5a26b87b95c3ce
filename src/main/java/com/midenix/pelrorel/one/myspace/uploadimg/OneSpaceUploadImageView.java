package com.midenix.pelrorel.one.myspace.uploadimg;

import com.midenix.pelrorel.basemvp.IBaseView;

/**
 * Album upload screen driven by OneSpaceUploadImagePresenter.
 */
public interface OneSpaceUploadImageView extends IBaseView {
    void uplaodPhotoSuccess();

    void uploadPhotoFail();
}
