/*
 * Requests the online user list through NetworkDataApi, passing itself as the callback, and
 * forwards the outcome to the attached OneOnlineView. Both callbacks act only on the matching
 * request path and only while a view is attached. Each callback then returns the base class's
 * result.
 */
package com.midenix.pelrorel.one.online;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneOnlinePresenter extends MvpBasePresenter<OneOnlineView> {

    public void getRecommendMenUserList() {
        NetworkDataApi.getInstance().getRecommendMenUserList(this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // A response of another type, or one for another path, is not forwarded and only reaches
        // the base class.
        if (isViewAttached() && url.equals("/v2/level/getGrabOrderList.dx") && response instanceof OneOnlineResponse) {
            getView().setOnlineUsers((OneOnlineResponse) response);
        }
        return super.onSuccess(url, response);
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if (isViewAttached() && url.equals("/v2/level/getGrabOrderList.dx")) {
            // The toast is shown before the view is told to stop its refresh spinner.
            UIUtils.showToast(MyApplication.getInstance().getString(R.string.qingqs));
            getView().setOnlineUsersFailure();
        }
        return super.onFailure(url, e);
    }
}
