/*
 * Loads the red-packet list through NetworkDataApi, passing itself as the callback, and sends the
 * outcome to the attached OneRobPacketView. Both callbacks act only when a view is attached and
 * the request URL is the list request. Success needs an OneRobPacketResponse with error code 0.
 * Any other code, or a network failure, shows a toast and calls setRedPacketListFailure. The base
 * class handling always runs afterwards.
 */
package com.midenix.pelrorel.one.online;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneRobPacketPresenter extends MvpBasePresenter<OneRobPacketView> {

    public void getRedPacketList() {
        NetworkDataApi.getInstance().getRedPacketList(this);
    }

    @Override
    public boolean onSuccess(String requestUrl, BaseResponse baseResponse) {
        if (isViewAttached() && requestUrl.equals("/v2/redPacket/getRedPacketList.dx") && baseResponse instanceof OneRobPacketResponse) {
            if (baseResponse.getErrorCode() == 0) {
                getView().setRedPacketList((OneRobPacketResponse) baseResponse);
            } else {
                UIUtils.showToast(baseResponse.getErrorMsg());
                getView().setRedPacketListFailure();
            }
        }
        return super.onSuccess(requestUrl, baseResponse);
    }

    @Override
    public boolean onFailure(String requestUrl, HttpException bre) {
        if (isViewAttached() && requestUrl.equals("/v2/redPacket/getRedPacketList.dx")) {
            UIUtils.showToast(MyApplication.getInstance().getString(R.string.qingqs));
            getView().setRedPacketListFailure();
        }
        return super.onFailure(requestUrl, bre);
    }
}
