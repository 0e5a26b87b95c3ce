/*
 * Loads the visitor list from the server and reports the result to OneSpaceVisitorView.
 */
package com.midenix.pelrorel.one.myspace.visitor;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.response.OneVistorListResponse;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneSpaceVisitorPresenter extends MvpBasePresenter<OneSpaceVisitorView>{
    /**
     * Sent with every request and replaced by the code of each successful response.
     */
    public long score;
    public void getMyVisitor() {
        NetworkDataApi.getMyVisitor(score,this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse baseResponse) {
        if (!isViewAttached()){
            return false;
        }
        // A true result from the base handler, another url or another response type each count as
        // failure.
        if (super.onSuccess(url, baseResponse) || !url.equals("/space/getMyVisitor.dx") || !(baseResponse instanceof OneVistorListResponse)){
            getView().getVisitorFail();
            return false;
        }else {
            OneVistorListResponse vistorListResponse = (OneVistorListResponse) baseResponse;
            score = vistorListResponse.getCode();
            getView().showVisitor(vistorListResponse.getVisitors());
            return true;
        }
    }

    @Override
    public boolean onFailure(String url, HttpException error) {
        if (isViewAttached()){
            getView().getVisitorFail();
        }
        // The view is told of the failure only while it is still attached; the return value comes
        // from the base class.
        return super.onFailure(url, error);
    }
}
