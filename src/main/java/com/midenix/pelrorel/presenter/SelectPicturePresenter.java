/*
 * Asks the server to send photo notes and maps the outcome to the view's upload-success or
 * upload-fail callback. The base class gets the first chance at each response.
 */
package com.midenix.pelrorel.presenter;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.view.ISelectPictureView;

public class SelectPicturePresenter extends Presenter {

    private ISelectPictureView mView;

    public SelectPicturePresenter(ISelectPictureView view) {
        mView = view;
    }

    public void sendPhotoNotes() {
        // The empty string and 1 are fixed arguments; this presenter receives the result.
        NetworkDataApi.sendPhotoNotes("", 1, this);
    }

    @Override
    public boolean onSuccess(String tag, BaseResponse object) {
        LogUtil.i(TAG, "onSuccess tag=" + tag + "  object=" + object);
        // A response the base class consumed never reaches the view.
        if (super.onSuccess(tag, object)) {
            return true;
        }
        if ("/recommend/sendPhotoNotes.dx".equals(tag)) {
            mView.onUploadPictureSuccess();
        } else {
            LogUtil.i(TAG, "the tag is not expected");
        }
        return true;
    }

    @Override
    public boolean onFailure(String tag, HttpException e) {
        /*
        * 必须过滤，例如服务端500
        * */
        if(e.code!=500) {
            // Any non-500 error is reported to the view; a 500 is reported only for the
            // photo-notes path. Both branches return true.
            mView.onUploadPictureFail();
        }else{
            if ("/recommend/sendPhotoNotes.dx".equals(tag)) {
                mView.onUploadPictureFail();
            }
        }
        LogUtil.i(TAG, "onFailure errorCode=" + e);
        return true;
    }
}
