/*
 * Service whose work on each start command is to start IMService, printing any exception instead
 * of failing, and asking with START_STICKY to be restarted if killed. Its ACTION string equals
 * PollingService.ACTION.
 */
package com.midenix.pelrorel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.util.LogUtil;

public class InboxPollingService extends Service {

    private final static String TAG = "InboxPollingService";

    public static final String ACTION = "com.midenix.peanut.service.PollingService";


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "the socket io service  is start");
        try {
            startService(new Intent(UIUtils.getContext(),IMService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }


    @Override
    public void onCreate() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind.
        return null;
    }


}
