/*
 * Wraps the support LocalBroadcastManager behind a lazily created singleton, so callers can send,
 * register and unregister in-process broadcasts by action string.
 */
package com.dalmerel.common.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播
 */
public class BroadCastManager {

    private static BroadCastManager sInstance;

    public static synchronized BroadCastManager getInstance() {
        if (sInstance == null) {
            sInstance = new BroadCastManager();
        }
        return sInstance;
    }

    /**
     * Fetched on every call rather than cached; the support library itself keeps one instance per
     * process.
     */
    private LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(UIUtils.getContext());
    }

    /**
     * 异步发送，接收者在主线程收到
     */
    public void sendBroadcastAsync(String action) {
        manager().sendBroadcast(new Intent(action));
    }

    public void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        // With no actions the filter matches nothing, so the receiver is registered but never
        // called.
        for (String action : actions) {
            filter.addAction(action);
        }
        manager().registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }
}
