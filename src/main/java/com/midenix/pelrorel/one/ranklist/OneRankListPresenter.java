/*
 * Requests a ranking by type and period. The reply for /v2/selectLeaderboardList.dx goes to the
 * attached view as its user list and gift. The view gets the failure callback when the reply has
 * the wrong type, when its error code is non-zero, or when the network fails.
 */
package com.midenix.pelrorel.one.ranklist;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

/**
 * Loads a ranking: type 1 charm, 2 hero, 3 rich, 4 gifts; index 1 is the day list, 2 the week
 * list.
 */
public class OneRankListPresenter extends MvpBasePresenter<OneRankListView> {

    public void selectLeaderboardList(int type, int index) {
        NetworkDataApi.getInstance().selectLeaderboardList(type, index, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // Only replies to this path are handled while a view is attached. Other replies and late
        // replies go straight to the base class.
        if (isViewAttached() && "/v2/selectLeaderboardList.dx".equals(url)) {
            if (response instanceof OneRankListResponse && response.getErrorCode() == 0) {
                OneRankListResponse rankResponse = (OneRankListResponse) response;
                // Both fields are passed on as they came, so giftView can arrive as null.
                getView().setLeaderboardList(rankResponse.userList, rankResponse.giftView);
            } else {
                getView().setLeaderboardListFailure();
            }
        }
        return super.onSuccess(url, response);
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if (isViewAttached() && "/v2/selectLeaderboardList.dx".equals(url)) {
            getView().setLeaderboardListFailure();
        }
        return super.onFailure(url, e);
    }
}
