/*
 * Requests WeChat or Alipay app orders from the server and passes the responses to the attached
 * view. Both request methods build a map from the product id plus the shared Constants.payFrom and
 * payId. The network layer then calls back onSuccess or onFailure with the request path. onSuccess
 * dispatches on that path: a usable order is handed to the view and clears the Constants pair, and
 * any other outcome reports a failure. A third path delivers a QR code string to the view's YdPay.
 */
package com.midenix.pelrorel.one.payment;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

import java.util.HashMap;

public class OneSelectMethodPaymentPresenter extends MvpBasePresenter<OneSelectMethodPaymentView> {

    /**
     * 获取微信订单
     */
    public void wechatPay(long pid){
        // Logs the shared values before they are sent; payId is null after an earlier successful
        // order cleared it.
        LogUtil.e("payFrom",Constants.payId+","+Constants.payFrom);
        HashMap<String, Object> map = new HashMap<>();
        map.put("pId", pid);
        map.put("payFrom", Constants.payFrom);
        map.put("fromId", Constants.payId);
        // The presenter itself is the callback, so the response arrives in onSuccess or onFailure
        // below, keyed by the request path.
        NetworkDataApi.getInstance().wechatOrder(map,this);
    }

    /**
     * 获取支付宝订单：
     */
    public void getAliOrder(long pid){
        LogUtil.e("payFrom",Constants.payId+","+Constants.payFrom);
        HashMap<String, Object> map = new HashMap<>();
        map.put("pId", pid);
        map.put("payFrom", Constants.payFrom);
        map.put("fromId", Constants.payId);
        NetworkDataApi.getInstance().alipayOder(map,this);
    }


    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // The base result acts as an error flag. When it is true, or no view is attached, nothing
        // is shown, and true is still returned at the end.
        boolean isError = super.onSuccess(url, response);
        if (!isError && isViewAttached()) {
            //微信
            if (url.equals("/v1/wxUnifyOrder.dx")) {
                if (response instanceof OneWechatOrderResponse){
                    OneWechatOrderResponse response1 = (OneWechatOrderResponse) response;
                    if (response1.isSuccessful()){
                        analyseOrder(response1.order);
                        // The pair is cleared only after a valid order, so after a failure the
                        // origin values remain for another attempt.
                        Constants.payId=null;
                        Constants.payFrom=0;
                        return true;
                    }
                }
                // Reached both for a wrong response type and for an unsuccessful response.
                getView().getWechatOrderFail();
                //支付宝
            }else if (url.equals("/v1/alipayApp.dx")) {
                if (response instanceof OneAlipayOrderResponse){
                    OneAlipayOrderResponse response1 = (OneAlipayOrderResponse) response;
                    // Success here depends only on a non-empty sign, not on a status check as in
                    // the WeChat branch.
                    if (!StringUtil.isEmpty(response1.sign)){
                        getView().getAliPayOrderSuccess(response1.sign);
                        Constants.payId=null;
                        Constants.payFrom=0;
                        return true;
                    }
                }
                getView().getAliPayOrderFail();
            }else if (url.equals("/v1/wxH5YD.dx")) {
                if (response instanceof OneYDResponse){
                    OneYDResponse response1 = (OneYDResponse) response;
                    if (!StringUtil.isEmpty(response1.qrCodeStr)){
                        getView().YdPay(response1.qrCodeStr);
                        return true;
                    }
                }
                // A missing QR string is reported through getAliPayOrderFail, and payId and
                // payFrom are left as they are on this path.
                getView().getAliPayOrderFail();
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, HttpException exception) {
        // With no view attached, returns false without calling the base handler.
        if (!isViewAttached()){
            return false;
        }
        // Only the WeChat and Alipay paths notify the view; other paths go straight to the base
        // handler.
        if (url.equals("/v1/wxUnifyOrder.dx")) {
            getView().getWechatOrderFail();
            //支付宝
        }else if (url.equals("/v1/alipayApp.dx")) {
            getView().getAliPayOrderFail();
        }
        return super.onFailure(url, exception);
    }

    /**
     * An empty or null order string counts as a failed WeChat order.
     */
    private void analyseOrder(String order) {
        if (!StringUtil.isEmpty(order)){
            getView().getWeChatOrderSuccess(order);
        }else {
            getView().getWechatOrderFail();
        }
    }
}
