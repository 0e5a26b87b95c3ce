/*
 * Requests one page of women for a play type. The reply for /v2/datingPlay.dx goes to the attached
 * view as the list. The view gets the failure callback when the reply is not an OnePlayResponse,
 * when its error code is non-zero, or when the network fails.
 */
package com.midenix.pelrorel.one.play;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

/**
 * Loads one page of women offering a play type (201 voice, 202 turntable, 301 short video).
 */
public class OnePlayPresenter extends MvpBasePresenter<OnePlayView> {

    public void getPlayWomenUserList(int type, int pageNo) {
        NetworkDataApi.getInstance().getPlayWomenUserList(type, pageNo, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // The url check skips replies to other requests that use this presenter as their callback.
        // Replies that arrive after the view detached are dropped.
        if (isViewAttached() && "/v2/datingPlay.dx".equals(url)) {
            if (response instanceof OnePlayResponse && response.getErrorCode() == 0) {
                getView().setFemaleUserList((OnePlayResponse) response);
            } else {
                getView().setFemaleUserListFailure();
            }
        }
        // The base class still sees every reply, matched or not.
        return super.onSuccess(url, response);
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if (isViewAttached() && "/v2/datingPlay.dx".equals(url)) {
            getView().setFemaleUserListFailure();
        }
        return super.onFailure(url, e);
    }
}
