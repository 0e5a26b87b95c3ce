/*
 * Sends the points page's four requests through NetworkDataApi, passing itself as the callback,
 * and routes the replies back to the OneMyIntegralView. onSuccess matches each reply by request
 * path and response type and calls the matching view method. A withdrawal result shows a toast
 * and, when it succeeds, calls initData so the amount and both lists are fetched again. A failed
 * withdrawal also shows a toast and reloads the data.
 */
package com.midenix.pelrorel.one.myspace.integration;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneMyIntegralPresenter extends MvpBasePresenter<OneMyIntegralView>{
    /**
     * 获取个人折现详情
     */
    public void getIntegralAmount(){
        NetworkDataApi.getInstance().getIntegralAmount(this);
    }

    /**
     * 获取我的积分历史
     */
    public void getMyIntegralHistory(){
        // Unlike the other requests, the history call passes the current user's id taken from
        // MyApplication.
        NetworkDataApi.getInstance().getMyIntegralHistory(MyApplication.getInstance().getUser_2().getUserId(),this);
    }

    /**
     * 获取提现记录
     */
    public void getPointsOrderList() {
        NetworkDataApi.getInstance().getPointsOrderList(this);
    }

    /**
     * 提现
     */
    public void integralWithdraw(int withdrawAmount , String withdrawIntro){
        NetworkDataApi.getInstance().integralWithdraw(withdrawAmount,withdrawIntro,this);
    }

    @Override
    public boolean onSuccess(String requestURL, BaseResponse response) {
        // Replies are dispatched only when the base class's onSuccess returns false.
        if (!super.onSuccess(requestURL, response)) {
            // Both the path and the response type must match, so a reply of another type on the
            // same path is ignored.
            if (requestURL.equals("/v1/getIntegralAmount.dx") && response instanceof OneIntegralResponse){
                OneIntegralResponse myIntegral = (OneIntegralResponse)response;
                getView().setMyIntegralAmount(myIntegral);
            }else if (requestURL.equals("/v1/selectMyIntegralHistory.dx")&&response instanceof OneMyInteralHistroyResponse){
                OneMyInteralHistroyResponse myInteralHistroy = (OneMyInteralHistroyResponse)response;
                getView().setMyIntegralHistroy(myInteralHistroy);
            }else if (requestURL.equals("/pay/pointsOrderList.dx")&&response instanceof OneIntegralListResponse){
                OneIntegralListResponse myIntegralList = (OneIntegralListResponse)response;
                getView().setMyIntegralList(myIntegralList);
            }else if (requestURL.equals("/v1/integralWithdraw.dx")){
                // getIsSucceed() equal to 1 counts as success; any other value shows the server's
                // error message instead.
                if(response.getIsSucceed()==1){
                    // The success toast and the reload are posted to run 300 ms later rather than
                    // at once.
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.showToast(MyApplication.getInstance().getString(R.string.tijc));
                            // 提现成功后 重新初始化页面数据
                            getView().initData();
                        }
                    },300);
                }else {
                    UIUtils.showToast(response.getErrorMsg());
                }
            }
        }
        return super.onSuccess(requestURL, response);
    }

    @Override
    public boolean onFailure(String requestURL, HttpException e) {
        // Only withdrawal failures are handled here; the three fetch requests go straight to the
        // base class.
        if (requestURL.equals("/v1/integralWithdraw.dx")){
            UIUtils.showToast(MyApplication.getInstance().getString(R.string.tijs));
           getView().initData();
        }
        return super.onFailure(requestURL, e);
    }
}
