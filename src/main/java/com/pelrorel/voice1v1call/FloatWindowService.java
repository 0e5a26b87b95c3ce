/*
 * Service that adds a tappable overlay view in onCreate and removes it in onDestroy, so the
 * overlay lasts exactly as long as the service. onBind records which activity a tap should reopen.
 * getParams_2 picks the overlay window type from the OS level, the permission state and the device
 * manufacturer.
 */
package com.pelrorel.voice1v1call;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Keeps a small overlay view on screen for as long as the service exists. Tapping it reopens the
 * call screen that bound it (named by the "screen" extra), the voice chat screen by default.
 */
public class FloatWindowService extends Service {

    /**
     * Fully qualified class name of the activity started on tap.
     */
    private String screen = VoiceChatViewActivity.class.getName();
    private View mFloatView;
    private WindowManager mWM;
    private LayoutInflater mLI;

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only a non-null extra overrides the target, so a call without it keeps the current one.
        // Each call returns a new MyBinder, which exposes no methods.
        if (intent.getStringExtra("screen") != null) screen = intent.getStringExtra("screen");
        return new MyBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view was added in onCreate; removing it here keeps the overlay from outliving the
        // service.
        if (mFloatView != null) mWM.removeView(mFloatView);
    }

    private void initView() {
        mWM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = getParams_2();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Offsets in pixels from the top-left corner, per the gravity set above.
        params.x = 60;
        params.y = 200;
        mLI = LayoutInflater.from(getApplicationContext());
        mFloatView = mLI.inflate(R.layout.float_window_view, null);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(FloatWindowService.this, screen);
                // NEW_TASK is needed because the activity is started from a Service rather than an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        mWM.addView(mFloatView, params);
    }

    private WindowManager.LayoutParams getParams_2() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // On Android O and above with a target SDK above 22, the window type is
        // TYPE_APPLICATION_OVERLAY. Otherwise it is TYPE_PHONE when SYSTEM_ALERT_WINDOW is granted
        // or on two listed manufacturers matched case-sensitively, TYPE_SYSTEM_ALERT on a third
        // manufacturer matched ignoring case, and TYPE_TOAST in all other cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            PackageManager pm = getApplication().getApplicationContext().getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", getApplication().getPackageName()));
            if (permission || Build.MANUFACTURER.equals("Xiaomi") || Build.MANUFACTURER.equals("vivo")) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;}
            else if(Build.MANUFACTURER.equalsIgnoreCase("OPPO")){//oppo
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }else {//其他机型
                params.type = WindowManager.LayoutParams.TYPE_TOAST;

            }

        }

        //设置不拦截外部触碰事件 无焦点
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL  //不至于后面的全部都无法触碰

                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        // The translucent format lets the view's transparent parts show what is beneath, and
        // wrap-content sizes the window to the inflated layout.
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;

    }

    public class MyBinder extends Binder {
    }
}
