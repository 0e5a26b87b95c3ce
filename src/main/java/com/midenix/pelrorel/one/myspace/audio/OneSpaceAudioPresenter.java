/*
 * Uploads a recorded voice signature and fetches the list of demo voice clips through
 * NetworkDataApi, with this presenter as the callback. Replies are told apart by request path, and
 * each result is forwarded to OneSpaceAudioView as a success or a failure.
 */
package com.midenix.pelrorel.one.myspace.audio;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.response.PutAudioSignResponse;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneSpaceAudioPresenter extends MvpBasePresenter<OneSpaceAudioView> {

    public void saveAudioSign(long time, String filePath) {
        NetworkDataApi.putAudioSign(time, filePath, this);
    }

    public void getVoiceDemo() {
        NetworkDataApi.getVoiceDemo(this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // Returns true without touching the view once it has detached, so a reply that arrives
        // late is dropped.
        if (!isViewAttached()) return true;

        if (url.equals("/space/putAudioSign.dx")) {
            if (response instanceof PutAudioSignResponse) {
                PutAudioSignResponse sign_response = (PutAudioSignResponse) response;
                String fileLocation = sign_response.getFileLocation();
                getView().saveAudioSignSuccess(fileLocation);
                return true;
            } else {
                getView().saveAudioSignFail();
            }
        } else if (url.equals("/v1/getDemoAmr.dx")) {
            if (response instanceof OneGetVoiceDemoResponse) {
                OneGetVoiceDemoResponse voice_response = (OneGetVoiceDemoResponse) response;
                getView().getVoiceDemoSuccess(voice_response.demoamr);
                return true;
            } else {
                getView().getVoiceDemoFail();
            }
        }

        // Reached when the path is not recognised or the response type does not match, after the
        // fail callback has been shown.
        return super.onSuccess(url, response);
    }

    @Override
    public boolean onFailure(String url, HttpException ex) {
        if (isViewAttached()) {
            if (url.equals("/space/putAudioSign.dx")) {
                getView().saveAudioSignFail();
            } else if (url.equals("/v1/getDemoAmr.dx")) {
                getView().getVoiceDemoFail();
            }
        }
        // The view is told of the failure only while attached, but the base presenter is always
        // called as well.
        return super.onFailure(url, ex);
    }
}
