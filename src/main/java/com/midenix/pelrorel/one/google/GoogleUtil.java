/*
 * Static helpers that start and stop the verification service by intent action. They also wrap
 * GoogleOrderDao to cache, remove and read pending orders, catching exceptions.
 */
package com.midenix.pelrorel.one.google;

import android.content.Intent;
import android.os.Build;

import com.android.billingclient.api.Purchase;
import com.dalmerel.common.utils.UIUtils;

public class GoogleUtil {
    private final static String GOOGLE_PAY_ACTION= "com.googlepay.service";

    public static void startGooglePayService(){
        Intent intent = new Intent(GOOGLE_PAY_ACTION);
        // Since Android 5.0 a service intent must be explicit; setting the package makes this
        // action-only intent explicit.
        intent.setPackage("com.asiainno.uplive.callme");
        // On Android 8+ a background app must use startForegroundService; the service meets the
        // foreground rule in its onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UIUtils.getContext().startForegroundService(intent);
        } else {
            UIUtils.getContext().startService(intent);
        }
    }

    public static void stopGooglePayService(){
        Intent intent = new Intent(GOOGLE_PAY_ACTION);
        UIUtils.getContext().stopService(intent);
    }


    /**
     * The signature goes into the purchase field and the signed JSON into signtureData. A null
     * purchase throws inside the try, so nothing is cached, and a repeated order id is not
     * inserted again.
     */
    public static void cachePayOrder(String order,Purchase purchase){
        try {
            OrderWrapper orderWrapper = new OrderWrapper();
            orderWrapper.mOrder = order;
            orderWrapper.purchase = purchase.getSignature();
            orderWrapper.signtureData = purchase.getOriginalJson();
            GoogleOrderDao.insert(orderWrapper);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void removeCache(String order){
        try {
            GoogleOrderDao.delete(order);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static OrderWrapper getPurchase(){
        try {
            return GoogleOrderDao.query();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
