/*
 * Posts a page number to the followers endpoint and delivers the parsed followers, or a failure,
 * to the attached view. The url check in each callback keeps other requests' replies away from
 * this view.
 */
package com.midenix.pelrorel.one.myspace.attention;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.response.FollowersResponse;
import com.midenix.pelrorel.net.NetWorkConstants;

import java.util.HashMap;

/**
 * Loads one page (20 users) of the users who follow me.
 */
public class OneFollowPresenter extends MvpBasePresenter<OneFollowView> {

    public void getFollowList(int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        // Parsed as FollowersResponse; the result reaches this presenter's onSuccess or onFailure.
        APIClient.post(NetWorkConstants.MY_FANS_LIST, params, FollowersResponse.class, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        boolean handled = super.onSuccess(url, response);
        if (NetWorkConstants.MY_FANS_LIST.equals(url) && isViewAttached()) {
            // The list is shown only when the base presenter left the reply unhandled and the
            // reply reports success.
            if (!handled && response instanceof FollowersResponse && response.isSuccessful()) {
                getView().setFollowList(((FollowersResponse) response).getFollowers());
            } else {
                getView().setFollowFailure();
            }
        }
        return handled;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if (NetWorkConstants.MY_FANS_LIST.equals(url) && isViewAttached()) {
            // Network errors on this url show the failure state first, then go to the base
            // presenter.
            getView().setFollowFailure();
        }
        return super.onFailure(url, e);
    }
}
