/*
 * Sends the city list, ad list and greeting requests through NetworkDataApi with itself as the
 * callback, then routes replies to the attached OneCityView by request path. Which list endpoint
 * is used depends on ToolsUtil.isMan, and both list endpoints feed setTheCityUsers. Successful
 * replies that arrive while no view is attached are dropped.
 */
package com.midenix.pelrorel.one.city;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.request.SendMsgRequest;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.recommend.OneGetRecommendUsers;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseResponse;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.ToolsUtil;

public class OneCityPresenter extends MvpBasePresenter<OneCityView> {
    public void getTheCityUsers(int pager) {
        // When isMan is false, the men list is requested without the page index, so every page
        // request makes that same call.
        if (!ToolsUtil.isMan()) {
            NetworkDataApi.getInstance().getRecommendMenUsers(OneCityPresenter.this);
        } else {
            NetworkDataApi.getInstance().getTheCityUsers(pager, OneCityPresenter.this);
        }
    }

    public void floowAdv() {
        NetworkDataApi.getInstance().floowAdv(2, this);
    }

    /**
     * Static, so callers can send a greeting with their own callback instead of this presenter.
     */
    public static void sayHi(String id, NetWorkCallBack call) {
        SendMsgRequest request = new SendMsgRequest();
        request.setTargetId(id);
        NetworkDataApi.getInstance().sayHi(request, OneSayHiResponse.class, call);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {

        if (isViewAttached()) {
            // Replies that the base class reports as handled, by returning true, are not routed
            // any further.
            if (!super.onSuccess(url, response)) {
                if ("/v2/getTheCityUsers.dx".equals(url)) {
                    if (response instanceof OneGetRecommendUsers) {
                        OneGetRecommendUsers res = (OneGetRecommendUsers) response;
                        LogUtil.e(url, "------------" + res.userList.size());
                        getView().setTheCityUsers(res);
                    }
                } else if ("/msg/sayHi.dx".equals(url)) {
                    if (response instanceof OneSayHiResponse) {
                        OneSayHiResponse res = (OneSayHiResponse) response;
                        getView().sayHiSuccess(res);
                    }
                } else if ("/v1/getAdvList.dx".equals(url)) {
                    if (response instanceof OneAdvertiseResponse) {
                        OneAdvertiseResponse res = (OneAdvertiseResponse) response;
                        getView().setFloowAdv(res);
                    }
                } else if ("/v1/getRecommendMenUsers.dx".equals(url)) {
                    if (response instanceof OneGetRecommendUsers) {
                        OneGetRecommendUsers res = (OneGetRecommendUsers) response;
                        getView().setTheCityUsers(res);
                    }
                }
            }
        }
        // Returns true whether or not the reply was routed.
        return true;
    }

    @Override
    public boolean onFailure(String url, HttpException error) {
        // Only failures of the getTheCityUsers path reach the view; all others go to the base
        // class alone.
        if ("/v2/getTheCityUsers.dx".equals(url)) {
            if (isViewAttached()) {
                getView().setTheCityUsersFailure();
            }
        }
        return super.onFailure(url, error);
    }


}
