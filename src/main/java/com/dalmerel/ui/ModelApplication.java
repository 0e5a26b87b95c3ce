/*
 * Application base that, once onCreate has run, passes each user-change broadcast to the
 * overridable onUserChange hook.
 */
package com.dalmerel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalmerel.common.utils.BroadCastManager;
import com.dalmerel.ui.app.LibraryApplication;
import com.dalmerel.utils.UserPreference;

/**
 * 监听当前用户切换的application
 */
public class ModelApplication extends LibraryApplication {

    private final BroadcastReceiver mUserChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUserChange();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per process after super.onCreate, so subclasses get onUserChange for
        // every ACTION_USER_CHANGE sent through BroadCastManager.
        BroadCastManager.getInstance().registerReceiver(mUserChangeReceiver, UserPreference.ACTION_USER_CHANGE);
    }

    /**
     * 当前用户id改变时在主线程调用
     */
    protected void onUserChange() {
    }
}
