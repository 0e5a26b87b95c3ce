/*
 * A foreground service that sends one cached purchase to the server for verification on each start
 * command. onCreate puts it in the foreground with a fixed notification. onStartCommand reads the
 * first cached order through GoogleUtil and posts its id, signed JSON and signature to
 * googlePayVerify. A nonzero result removes that order from the cache and starts an order-status
 * query, which can mark the user as VIP level 1. No cached order, a zero result and a network
 * failure all stop the service as well.
 */
package com.midenix.pelrorel.one.google;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.payment.H5Pay.OrderStatusResponse;
import com.midenix.pelrorel.one.payment.H5Pay.VerifyGooglePayResponse;
import com.midenix.pelrorel.presenter.Presenter;

import java.util.HashMap;

public class GooglePayService extends Service {
    private static final String TAG = "GooglePayService";
    @Override
    public void onCreate() {
        super.onCreate();
        // Entering the foreground in onCreate meets the rule that a service started with
        // startForegroundService on Android 8+ must call startForeground soon; the id must be
        // nonzero.
        startForeground(11, getNoti());
        LogUtil.i(TAG, "onCreate()");
    }

    private Notification getNoti(){
        return new Notification.Builder(
                getApplicationContext())
                .setContentText(getResources().getString(R.string.app_new_name))
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis())
                .build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        verifyGooglePay();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy()");
        // Leaves the foreground and removes the notification.
        stopForeground(true);
    }

    private void verifyGooglePay(){
        try {
        com.midenix.pelrorel.util.LogUtil.i(TAG, "google pay verify start");
            // query yields a single row, so several cached orders are sent one per start command.
            final OrderWrapper orderWrapper = GoogleUtil.getPurchase();
            if (orderWrapper == null) {
                com.midenix.pelrorel.util.LogUtil.i(TAG, "google pay verify stop");
                stopSelf();
                return;
            }
            HashMap<String,String> params = new HashMap<>();
            params.put("orderId",orderWrapper.mOrder);
            params.put("signtureData",orderWrapper.signtureData);
            // The "signture" key gets the purchase field, which GoogleUtil fills with the
            // signature; "signtureData" gets the signed JSON.
            params.put("signture",orderWrapper.purchase);

            NetworkDataApi.getInstance().googlePayVerify(params, new NetWorkCallBackImpl(){
                @Override
                public boolean onSuccess(String url, Object responseObj) {
                    VerifyGooglePayResponse response = (VerifyGooglePayResponse) responseObj;
                    // On result 0 the order stays cached for the next start.
                    if (response.result == 0) {
                        com.midenix.pelrorel.util.LogUtil.i(TAG, "google pay verify fail");
                        stopSelf();
                    } else {
                        com.midenix.pelrorel.util.LogUtil.i(TAG, "google pay verify success");
                        GoogleUtil.removeCache(orderWrapper.mOrder);
                        // The status query is asynchronous and stopSelf below does not wait for
                        // it; its callback touches only application-level state.
                        getOrderStatus(orderWrapper.mOrder);
                        stopSelf();
                    }
                    return true;
                }
                @Override
                public boolean onFailure(String url, HttpException error) {
                    // A network failure stops the service and keeps the order cached.
                    stopSelf();
                    error.printStackTrace();
                    return super.onFailure(url, error);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getOrderStatus(String orderId){
        HashMap<String,String> params = new HashMap<>();
        params.put("orderId",orderId);
        NetworkDataApi.getInstance().queryOrderStatus(params,new Presenter() {
            @Override
            public boolean onSuccess(String url, BaseResponse responseObj) {
                OrderStatusResponse orderStatusResponse = (OrderStatusResponse) responseObj;
                // VIP level 1 is set in memory and saved for the user only when orderStatus is 1
                // and isVipUser is positive; other responses change nothing.
                if(orderStatusResponse.orderStatus       == 1
                        && orderStatusResponse.isVipUser > 0){
                    MyApplication.getInstance().getUser_2().setVipLevel(1);
                    UserPreference.saveUserVip(UserPreference.getUserId(), 1);

                }

                return true;
            }
        });
    }
}
