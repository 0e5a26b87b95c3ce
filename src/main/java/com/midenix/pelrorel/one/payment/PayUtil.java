/*
 * Two payment helpers: one starts OneWechatH5PayActivity with an order string, and the other asks
 * the server for the recharge pop-up status and picks a dialog from the reply.
 */
package com.midenix.pelrorel.one.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.net.NetworkDataApi;

public class PayUtil {

    /**
     * 启动 网页支付 微信
     *
     * @param context
     * @param order
     */
    public static void startWXH5Pay(Context context, String order) {
        Intent intent = new Intent(context, OneWechatH5PayActivity.class);
        intent.putExtra(OneWechatH5PayActivity.KEY_ORDER, order);
        context.startActivity(intent);
    }


    /**
     * 获取充值弹窗状态
     *
     * @param activity
     */
    public static void getPopUpStatus(Activity activity) {
        NetworkDataApi.getInstance().getPopUpStatus(new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object response) {
                if (response instanceof OnePayStatusResponse) {
                    OnePayStatusResponse response1 = (OnePayStatusResponse) response;
                    // A missing mobile number takes priority: the phone dialog is shown and the
                    // amount is not checked.
                    if (StringUtils.isEmpty(response1.mobileNo)) {
                        new OnePhoneAuthDialog().show(activity.getFragmentManager(), "phone");
                    } else if (response1.amount > 100000 && response1.amount < 110000 || response1.amount > 200000 && response1.amount < 210000) {
                        OnePayPromptyDialog promptyDialog = new OnePayPromptyDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("amount",response1.amount);
                        bundle.putString("qq",response1.qq);
                        promptyDialog.setArguments(bundle);
                        promptyDialog.show(activity.getFragmentManager(), "amount");
                    }
                }
                // The base callback's result is returned whether or not a dialog was shown.
                return super.onSuccess(url, response);
            }
        });
    }

}
