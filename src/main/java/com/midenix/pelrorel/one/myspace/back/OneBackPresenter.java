/*
 * Presenter for the sign-in screen: each public method starts one network call through
 * NetworkDataApi with this presenter as the callback, and onSuccess routes the reply back to the
 * OneBackView by matching the request path. Results reach the view only while one is attached, and
 * each callback ends by returning the base class result.
 */
package com.midenix.pelrorel.one.myspace.back;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneBackPresenter extends MvpBasePresenter<OneBackView> {

    public void getSignin() {
        NetworkDataApi.getInstance().getSignin(this);
    }

    public void setSignin() {
        NetworkDataApi.getInstance().setSignin(this);
    }

    public void receiveScore() {
        NetworkDataApi.getInstance().receiveScore(this);
    }


    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        if (isViewAttached()){
            // A getSignin reply of any other response type is ignored.
            if (url.equals("/v1/getSignin.dx") && response instanceof OneBackResponse){
                OneBackResponse backResponse = (OneBackResponse) response;
                getView().setSignin(backResponse);
            }else if (url.equals("/v1/setSignin.dx")){
                getView().setSigninSuccess();
            }else if (url.equals("/v1/receiveScore.dx")){
                getView().receiveScoreSuccess();
            }
        }

        return super.onSuccess(url, response);
    }

    @Override
    public boolean onFailure(String url, HttpException error) {
        if (isViewAttached()){
            if (url.equals("/v1/getSignin.dx")){

            }else if (url.equals("/v1/setSignin.dx")){

            }else if (url.equals("/v1/receiveScore.dx")){

            }
        }
        return super.onFailure(url, error);
    }


}
