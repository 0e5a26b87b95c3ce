/*
 * Posts a page number to the followed-users endpoint and hands the parsed list, or a failure, to
 * the attached view. The caller owns the page number, and this class keeps no state between
 * requests.
 */
package com.midenix.pelrorel.one.myspace.attention;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.response.FollowingsResponse;
import com.midenix.pelrorel.net.NetWorkConstants;

import java.util.HashMap;

/**
 * Loads one page (20 users) of the users I follow.
 */
public class OneAttentionPresenter extends MvpBasePresenter<OneAttentionView> {

    public void getAttentionList(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The reply is parsed as FollowingsResponse and delivered to this presenter's onSuccess or
        // onFailure.
        APIClient.post(NetWorkConstants.MY_ATTENT_LIST, params, FollowingsResponse.class, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        boolean handled = super.onSuccess(url, response);
        if (NetWorkConstants.MY_ATTENT_LIST.equals(url) && isViewAttached()) {
            // isSuccessful must also hold; a reply the base presenter handled, or an error reply,
            // shows the failure state.
            if (!handled && response instanceof FollowingsResponse && response.isSuccessful()) {
                getView().setAttentionList(((FollowingsResponse) response).getFollowings());
            } else {
                getView().setAttentionFailure();
            }
        }
        return handled;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if (NetWorkConstants.MY_ATTENT_LIST.equals(url) && isViewAttached()) {
            getView().setAttentionFailure();
        }
        // The base presenter still receives the exception after the view is told.
        return super.onFailure(url, e);
    }
}
