/*
 * Picture selection screen callbacks for a successful or failed upload.
 */
package com.midenix.pelrorel.view;

public interface ISelectPictureView {

    void onUploadPictureSuccess();

    void onUploadPictureFail();
}
