/*
 * Picks one of two recommend requests by the user's sex and turns either reply into a list or a
 * failure callback on the attached view. Replies from any other URL go straight to the base
 * presenter untouched, and the base presenter always runs after the view callback.
 */
package com.midenix.pelrorel.one.online;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.recommend.OneGetRecommendUsers;
import com.midenix.pelrorel.util.ToolsUtil;

/**
 * Loads the online list from the recommend endpoints: men get recommended women, women get
 * recommended men.
 */
public class OneAllOnlinePresenter extends MvpBasePresenter<OneAllOnlineView> {

    /**
     * Men call getRecommendUsers with the argument 0; women call the men endpoint with no
     * argument.
     */
    public void getOnlineRecommentUsers() {
        if (ToolsUtil.isMan()) {
            NetworkDataApi.getInstance().getRecommendUsers(0, this);
        } else {
            NetworkDataApi.getInstance().getRecommendMenUsers(this);
        }
    }

    private static boolean isUserList(String url) {
        return "/v2/getRecommendUsers.dx".equals(url) || "/v1/getRecommendMenUsers.dx".equals(url);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        if (isViewAttached() && isUserList(url)) {
            // Only the list's presence is checked, not the reply's success flag. A reply of
            // another type or without a list is reported as a failure.
            if (response instanceof OneGetRecommendUsers && ((OneGetRecommendUsers) response).userList != null) {
                getView().setOnlineUsers(((OneGetRecommendUsers) response).userList);
            } else {
                getView().getUserFail();
            }
        }
        return super.onSuccess(url, response);
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if (isViewAttached() && isUserList(url)) {
            getView().getUserFail();
        }
        return super.onFailure(url, e);
    }
}
