/*
 * Sends the auth screen's four requests through NetworkDataApi with itself as the callback and
 * routes each reply to the view by URL. The save requests read the singleton's working fields at
 * call time, so they send whatever the user last set. Load replies pass their parsed data on, and
 * save replies call saveSuccess or saveFailure. Nothing reaches the view once it is detached.
 */
package com.midenix.pelrorel.one.myspace.auth;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.HashMap;

public class OneAuthPresenter extends MvpBasePresenter<OneAuthView> {

    public void getAuthQAList() {
        // Both load requests send an empty parameter map.
        HashMap<String,Object> params = new HashMap<>();
        NetworkDataApi.getInstance().getAuthQAList(params,this);
    }

    public void getAuthStatus() {
        HashMap<String,Object> params = new HashMap<>();
        NetworkDataApi.getInstance().getAuthStatus(params,this);
    }

    public void saveAuthInfo(){
        HashMap<String,Object> params = new HashMap<>();

        params.put("type",OneAuthInstance.getInstance().type);
        params.put("typeSub",OneAuthInstance.getInstance().typeSub);
        // Interests go only when typeSub is below 1, when the interest switch is on; for example
        // typeSub -1 sends type, typeSub and interests, while typeSub 1 sends only the first two.
        if (OneAuthInstance.getInstance().typeSub < 1) {
            params.put("interests",OneAuthInstance.getInstance().interests);
        }

        NetworkDataApi.getInstance().saveAuthInfo(params,this);
    }

    public void saveAuthAnswer(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("isOpen",OneAuthInstance.getInstance().isOpen);
        // Question ids go only when the letter option is on; with isOpen -1 just isOpen is sent.
        if (OneAuthInstance.getInstance().isOpen > 0) {
            params.put("qIdOne",OneAuthInstance.getInstance().qIdOne);
            params.put("qIdTwo",OneAuthInstance.getInstance().qIdTwo);
        }

        NetworkDataApi.getInstance().saveAuthAnswer(params,this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse baseResponse) {
        if (isViewAttached()) {
            // Both the URL and the reply type must match; the status reply is split into its info
            // and answer parts, and setAuthStatus drops it if either is null.
            if (url.equals("/v1/getAuthStatus.dx") && baseResponse instanceof OneAuthStatusResponse) {
                OneAuthStatusResponse response = (OneAuthStatusResponse) baseResponse;
                getView().setAuthStatus(response.authInfo,response.authAnswer);
            } else if (url.equals("/v1/getAuthQAList.dx") && baseResponse instanceof OneAuthQaResponse) {
                OneAuthQaResponse response = (OneAuthQaResponse) baseResponse;
                getView().setAuthQaList(response);
            } else if (url.equals("/v1/saveAuthInfo.dx")) {
                getView().saveSuccess();
            } else if (url.equals("/v1/saveAuthAnswer.dx")) {
                getView().saveSuccess();
            }
        }
        return super.onSuccess(url, baseResponse);
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        // Only save failures reach the view; a failed load leaves the screen unfilled and its
        // switches at their defaults.
        if (isViewAttached()) {
            if (url.equals("/v1/saveAuthInfo.dx")) {
                getView().saveFailure();
            } else if (url.equals("/v1/saveAuthAnswer.dx")) {
                getView().saveFailure();
            }
        }
        return super.onFailure(url, e);
    }
}
