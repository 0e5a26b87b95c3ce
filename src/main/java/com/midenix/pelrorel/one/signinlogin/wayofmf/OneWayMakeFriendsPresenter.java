/*
 * Fetches all interests and saves the chosen ones, passing results back to the interest screen.
 * Both calls use this presenter as the network callback; onSuccess and onFailure react only to the
 * getAllInterest URL and do nothing with other URLs. An empty or failed interest fetch sends the
 * view to its failure path.
 */
package com.midenix.pelrorel.one.signinlogin.wayofmf;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneWayMakeFriendsPresenter extends MvpBasePresenter<OneWayOfMakeFriendsView>{

    public void getAllInterests() {
        NetworkDataApi.getInstance().getAllInterest(this);
    }

    public void saveSelectInterest(int[] interestIds) {
        NetworkDataApi.putInterest(interestIds, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        if(!isViewAttached()){
            return true;
        }
        if (url.equals("/v1/getAllInterest.dx") && response instanceof OneGetAllInterestResponse) {
            OneGetAllInterestResponse getAllInterestResponse = (OneGetAllInterestResponse) response;
            if(getAllInterestResponse.isSuccessful()){
                // showInterests depends on this non-empty check because it marks element 0 as
                // checked.
                if (null != getAllInterestResponse.interests && getAllInterestResponse.interests.size() > 0) {
                    getView().showInterests(getAllInterestResponse.interests);
                } else {
                    getView().getInterestFailure();
                }
            } else {
                getView().getInterestFailure();
            }

        }
        return true;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        // Only the interest fetch is reported to the view; a failed save is passed straight to the
        // base handler.
        if(url.equals("/v1/getAllInterest.dx") && isViewAttached()){
            getView().getInterestFailure();
        }
        return super.onFailure(url, e);
    }
}
