/*
 * Turns the screen's requests into network calls and routes the replies back to the view by
 * endpoint path. uploadVideo and videoCerti send requests with this presenter as the callback.
 * onSuccess and onFailure then match the path to call the view's upload or certification result
 * methods, skipping them when no view is attached.
 */
package com.midenix.pelrorel.one.svideo;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.MediaType;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.myspace.identity.OneUploadMediaResponse;

import java.util.HashMap;
import java.util.List;

public class OneShortVideoIdentityPresenter extends MvpBasePresenter<OneShortVideoIdentityView> {

    /**
     * Sends the metadata and the file list (video, then frame) as a video upload; the reply
     * arrives in onSuccess or onFailure under the upload path.
     */
    public void uploadVideo(HashMap<String, Object> params, List<String> files) {
        NetworkDataApi.getInstance().uploadCommonMedia(this, params, files, MediaType.VIDEO);
    }

    public void videoCerti(String videoId, String text) {
        HashMap<String, Object> params = new HashMap<>();
        // Builds the certification request from the uploaded video id and the user's text, with
        // type fixed at 301.
        params.put("type", 301);
        params.put("videoId", videoId);
        params.put("text", text);
        NetworkDataApi.getInstance().videoCertificate(params, this);
    }


    @Override
    public boolean onSuccess(String uri, BaseResponse response) {

        if (uri.equals("/upload/uploadMedia.dx")) {
            // A file-overrun error code shows a toast and fails the upload, returning true without
            // calling the base onSuccess.
            if (response.getErrorCode() == NetWorkConstants.SERVERCODE_FILE_OVERRUN) {
                UIUtils.showToast(MyApplication.getInstance().getString(R.string.wenjd));
                if (getView() != null) getView().uploadVideoFail();
                return true;
            }
            if (getView() != null && response instanceof OneUploadMediaResponse) {
                OneUploadMediaResponse imageResponse = (OneUploadMediaResponse) response;
                if (imageResponse.getIsSucceed() == 1) {
                    // Success needs isSucceed equal to 1 and a non-null first media item, whose id
                    // becomes the activity's resId; anything else reports failure.
                    if (imageResponse.medias != null && !imageResponse.medias.isEmpty() && imageResponse.medias.get(0) != null) {
                        getView().uploadVideoSuccess(imageResponse.medias.get(0).id);
                    } else {
                        getView().uploadVideoFail();
                    }
                } else {
                    getView().uploadVideoFail();
                }

            }
        } else if (uri.equals("/user/videoCertificate.dx") && getView() != null) {
            if (response.getIsSucceed() == 1) {
                getView().videoCertiSuccess();
            } else {
                getView().videoCertiFail();
            }
        }


        return super.onSuccess(uri, response);
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        // Transport failures map to the same fail callbacks by path before deferring to the base
        // handler.
        if (getView() != null) {
            if (url.equals("/upload/uploadMedia.dx")) {
                getView().uploadVideoFail();
            } else if (url.equals("/user/videoCertificate.dx")) {
                getView().videoCertiFail();
            }
        }
        return super.onFailure(url, e);
    }
}
