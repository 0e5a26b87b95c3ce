/*
 * Adds the product-list query to the order flow it inherits. It posts the type to the query URL,
 * expects an OnePaymentResponse and hands a successful one to the view when that view is a
 * OnePaymentView. Every other URL is left to the parent presenter.
 */
package com.midenix.pelrorel.one.payment;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.APIClient;
import com.midenix.pelrorel.net.NetWorkConstants;

import java.util.HashMap;

/**
 * 爱心币购买：查询产品列表，下单沿用选择支付方式的逻辑
 */
public class OnePaymentPresenter extends OneSelectMethodPaymentPresenter {

    /**
     * 查询产品列表
     *
     * @param type 产品类型，2 为爱心币
     */
    public void queryAllProduct(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        APIClient.post(NetWorkConstants.URL_PAYMENT_QUERY_ALL_PRODUCT, map, OnePaymentResponse.class, this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        if (NetWorkConstants.URL_PAYMENT_QUERY_ALL_PRODUCT.equals(url)) {
            if (response instanceof OnePaymentResponse && response.isSuccessful()
                    && getView() instanceof OnePaymentView) {
                ((OnePaymentView) getView()).setProList((OnePaymentResponse) response);
            }
            // The query reply stops here in every case, so the parent never sees it. A failed
            // reply, or a view of another type, simply shows nothing.
            return true;
        }
        return super.onSuccess(url, response);
    }
}
