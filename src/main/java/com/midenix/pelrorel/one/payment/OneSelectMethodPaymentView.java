/*
 * Callbacks a payment presenter sends to its page: an Alipay or WeChat order was created or
 * failed, plus YdPay.
 */
package com.midenix.pelrorel.one.payment;

import com.midenix.pelrorel.basemvp.IBaseView;

public interface OneSelectMethodPaymentView extends IBaseView {

    void getAliPayOrderSuccess(String orderInfo);

    void getWeChatOrderSuccess(String data);

    void getAliPayOrderFail();

    void getWechatOrderFail();

    void YdPay(String data);
}
