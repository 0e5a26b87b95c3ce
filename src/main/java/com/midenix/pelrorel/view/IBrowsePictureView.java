/*
 * Callbacks for a picture browser's praise button and photo deletion results.
 */
package com.midenix.pelrorel.view;

public interface IBrowsePictureView {

    void setPraiseBtn(boolean enable);

    void setPraiseBtnByPraise(boolean enable);

    void onDeletePhotoSuccess();

    void onDeletePhotoFail();
}
