/*
 * Long-lived foreground service that keeps the IM socket connected, starts offline-message polling
 * once per instance, reports the user's online and call status every 30 seconds, and reloads user
 * data when certain events arrive. onCreate registers with EventBus and starts the status loop;
 * every onStartCommand rechecks the socket and asks for polling. Status reports go through
 * NetworkDataApi with this service as the callback, whose methods ignore the results. onDestroy
 * undoes the EventBus registration and stops the status loop.
 */
package com.midenix.pelrorel.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.event.RefreshUserDataEvent;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.replugin.voice.VoiceUtil;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.util.Global;
import com.midenix.pelrorel.util.IMConnect;
import com.midenix.pelrorel.util.LogUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @use 维持与服务器的长连接，并定时上报用户状态
 */

public class IMService extends Service implements NetWorkCallBack {

    private final static String TAG = "IMService";

    private boolean isPolling;

    private final Handler statusHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(IMService.this);
        collectUserStatus();

        //开启前台服务
        startForeground(1,new Notification());

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so callers must use startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "the IMService start ...");
        checkSocket();
        pollingMsg();
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and this socket check.
        return START_STICKY;
    }

    /**
     * 默认的intent
     *
     * @return
     */
    public static PendingIntent getDefalutIntent() {
        Intent intent = new Intent(UIUtils.getContext(), OneHomeActivity.class);
        // The request code is the current time truncated to int, so calls made at different
        // milliseconds get separate PendingIntents instead of sharing one; FLAG_UPDATE_CURRENT
        // refreshes the extras when a code repeats.
        PendingIntent contentIntent = PendingIntent.getActivity(UIUtils.getContext(),(int)System.currentTimeMillis(), intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        return contentIntent;
    }


    private void checkSocket() {
        if (Global.socket == null || !Global.socket.connected()) {
            LogUtil.i(TAG, "the socket was disconnected !");
            // The reconnect runs one second later on a fresh Handler bound to the calling thread's
            // looper, separate from statusHandler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    IMConnect.connectIMServer();
                }
            }, 1000);
        } else {
            LogUtil.i(TAG, "the socket was connected !");
        }
    }


    public void pollingMsg() {
        // isPolling is never cleared, so PollingService is started at most once for each IMService
        // instance even though onStartCommand may run many times.
        if (!isPolling) {
            isPolling = true;
            startService(new Intent(this, PollingService.class).setAction(PollingService.ACTION));
        }
    }


    @Override
    public boolean onSuccess(String tag, Object response) {
        // Results of pushUserStatus and the other network callbacks are ignored in this service.
        return false;
    }

    @Override
    public boolean onFailure(String tag, HttpException error) {
        return false;
    }

    @Override
    public boolean onLoading(String tag, long count, long current, boolean isUpload) {
        return false;
    }

    @Override
    public boolean onStart(String tag) {
        return false;
    }

    @Subscribe
    public void onEventMainThread(RefreshUserDataEvent event) {
        int tag = event.getTag();
        // Tags 0 to 3 all reload the user data; other tags are ignored.
        switch (tag) {
            case 0:
            case 1:
            case 2:
            case 3:
                LogInPresenter.loadUserDatas();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(IMService.this);
        // Removing every callback and message on statusHandler ends the 30-second reporting chain,
        // since each run only schedules the next.
        statusHandler.removeCallbacksAndMessages(null);
    }

    /***  每30秒收集用户的状态信息（通话、在线）上报至服务端 */
    private void collectUserStatus() {
        LogUtil.i("collectUserStatus", "collectUserStatus begin ...");

        // Each run posts the next one, giving one status report every 30 seconds. onDestroy
        // removes the pending callback.
        statusHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkDataApi.getInstance().pushUserStatus(getUserStatus(), IMService.this);
                collectUserStatus();
            }
        }, 30 * 1000);
    }

    /***
     *
     * @return -> userstatus = 1 user在线
     *            userstatus = 0 offline
     */
    private HashMap<String, Object> getUserStatus() {
        MyApplication myApplication = MyApplication.getInstance();
        HashMap<String, Object> map = new HashMap<>();
        map.put("callStatus", VoiceUtil.callStatus);
        if (myApplication != null) {
            // Example: in the background with callStatus 2 the report says userStatus "1"; in the
            // background with any other callStatus it says "0"; in the foreground it says "1".
            if (!myApplication.foreground && VoiceUtil.callStatus != 2) {
                map.put("userStatus", "0");
            } else {
                map.put("userStatus", "1");
            }
        } else {
            map.put("userStatus", "0");
        }

        return map;
    }

}
