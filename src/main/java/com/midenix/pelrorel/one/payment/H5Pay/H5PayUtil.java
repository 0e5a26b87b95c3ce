/*
 * Opens OnePayH5Activity for payment, and every variant puts a tag_from extra on the Intent. One
 * variant also sets tag_launch, and two variants wait for a result code.
 */
package com.midenix.pelrorel.one.payment.H5Pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.midenix.pelrorel.util.Constants;

/**
 * 跳转h5 支付页面工具
 */

public class H5PayUtil {

    /**
     * @param payFrom 购买原因
     * @param fromID 充值id
     * @param context
     */
    public static void startPay(int payFrom, String fromID, Context context,int tagFrom) {
        Intent intent=new Intent(context, OnePayH5Activity.class);
        // payFrom and payId go into static fields in Constants, not Intent extras.
        // OneSelectMethodPaymentPresenter reads them when it builds order requests and resets them
        // after a successful order.
        Constants.payFrom = payFrom;
        Constants.payId=fromID;
        intent.putExtra("tag_from",tagFrom);
        context.startActivity(intent);
    }

    /**
     * Leaves Constants.payFrom and payId unchanged, so values from an earlier call stay in effect.
     */
    public static void startPay(Context context,int tagFrom) {
        Intent intent=new Intent(context, OnePayH5Activity.class);
        intent.putExtra("tag_from",tagFrom);
        context.startActivity(intent);
    }

    //带请求码启动
    public static void startPayForResult(Activity context,int tagFrom, int requestCode) {
        // Needs an Activity because startActivityForResult is an Activity method. The result comes
        // back to its onActivityResult with requestCode.
        Intent intent=new Intent(context, OnePayH5Activity.class);
        intent.putExtra("tag_from",tagFrom);
        context.startActivityForResult(intent,requestCode);
    }

    //带请求码启动
    public static void startPayForResult(Activity context,int tagFrom,int tagLaunch, int requestCode) {
        Intent intent=new Intent(context, OnePayH5Activity.class);
        intent.putExtra("tag_from",tagFrom);
        intent.putExtra("tag_launch",tagLaunch);
        context.startActivityForResult(intent,requestCode);
    }
}
