/*
 * Base activity that feeds page visits and foreground/background changes to UmsAgent. It keeps a
 * process-wide count of started activities in UmsConstants: onStart adds one and onStop subtracts
 * one. A count reaching 1 means the app came to the foreground; reaching 0 means every activity
 * has stopped. On 0 it stamps an end time, stores it as "ums_pre_time" and reports a leave; on 1
 * it copies the last end time into that preference. onResume and onPause report page entry and
 * exit while isTrace allows, and the count is also saved with the instance state.
 */
package com.yy.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.dalmerel.ui.LibraryActivity;
import com.yy.analytics.common.CommonUtil;
import com.yy.analytics.common.UmsConstants;

import java.util.List;

/**
 *  注意：必须保证Activity每次onResume时所有Fragment是销毁并重建的
 *  注意：必须保证Fragment显示时一定要setUserVisibleHint(true)，当Activity只剩一个Fragment时不需要这样做
 */
public class UmsActivity extends LibraryActivity {
    /**
     * Read by UmsFragment.onResume: while true, fragments in this activity skip their page-entry
     * report. It changes only through setUmsExit.
     */
    private boolean isUmsExit;
    private final String KEY_RUNBACKGOUNDFLAG = "runBackgoundFlag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An exception while saving state is printed and swallowed, so it never escapes this
        // lifecycle callback.
        try {
            super.onSaveInstanceState(outState);
            if (outState != null) {
                outState.putInt(KEY_RUNBACKGOUNDFLAG,
                        UmsConstants.getRunBackgoundFlag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onStart has already counted this activity, so the saved value is only used when the
        // live counter is below 1. A missing key restores 0, since Bundle.getInt defaults to 0.
        if (savedInstanceState != null && UmsConstants.getRunBackgoundFlag() < 1) {
            UmsConstants
                    .setRunBackgoundFlag(savedInstanceState.getInt(KEY_RUNBACKGOUNDFLAG));
        }
    }

    public boolean isUmsExit() {
        return isUmsExit;
    }

    public void setUmsExit(boolean umsExit) {
        isUmsExit = umsExit;
    }

    @Override
    protected void onResume() {
        // Reported before super.onResume(); a fragment that reports later replaces the current
        // page, and this activity's page then becomes UmsAgent's previous page.
        if (isTrace()) {
            UmsAgent.onCome(getApplication(), this);
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        if (isTrace()) {
            UmsAgent.onLeave(getApplication());
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The count rises after super.onStart(). When one screen opens another, the new activity
        // starts before the old one stops, so the count goes 1 to 2 to 1 and never touches 0.
        UmsConstants
                .setRunBackgoundFlag(UmsConstants.getRunBackgoundFlag() + 1);
        // The debug block only logs, and none of its values feed the counting.
        if (UmsConstants.UMS_DEBUG) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isRunningForeground = false;
            ActivityManager activityManager = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                        .getRunningTasks(1);
                if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                    String currentPackageName = runningTaskInfos.get(0).topActivity
                            .getPackageName();
                    String packageName = getApplicationContext()
                            .getPackageName();
                    if (!currentPackageName.equals(packageName)) {
                        isRunningForeground = true;
                    }
                }
            }
            Log.d("UmsAgent", "onStart runBackgoundFlag = "
                    + UmsConstants.getRunBackgoundFlag()
                    + ", isRunningForeground = " + isRunningForeground
                    + ", isScreenOn = " + powerManager.isScreenOn()
                    + ", end_time = " + UmsAgent.getEnd_time() + ", PreTime = "
                    + CommonUtil.getPrefString(getApplicationContext(),
                    "ums_pre_time"));
        }
        // Exactly 1 means no other activity of this app is started. Returning from the home screen
        // takes the count from 0 to 1 and enters here; opening a second screen takes it from 1 to
        // 2 and skips this branch.
        if (UmsConstants.getRunBackgoundFlag() == 1) {
            onBackgroundTransForeground();
        }
    }

    /**
     * Hook for the background-to-foreground change; an override should call super to keep this
     * preference update. An empty end_time, as before the first trip to the background in this
     * process, leaves the stored value as it was.
     */
    protected void onBackgroundTransForeground() {
        if (!TextUtils.isEmpty(UmsAgent.getEnd_time())) {
            CommonUtil.setPrefString(getApplicationContext(),
                    "ums_pre_time", UmsAgent.getEnd_time());
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        UmsConstants
                .setRunBackgoundFlag(UmsConstants.getRunBackgoundFlag() - 1);
        if (UmsConstants.UMS_DEBUG) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean isRunningForeground = false;
            ActivityManager activityManager = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                        .getRunningTasks(1);
                if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                    String currentPackageName = runningTaskInfos.get(0).topActivity
                            .getPackageName();
                    String packageName = getApplicationContext()
                            .getPackageName();
                    if (!currentPackageName.equals(packageName)) {
                        isRunningForeground = true;
                    }
                }
            }
            Log.d("UmsAgent", "onStop runBackgoundFlag = "
                    + UmsConstants.getRunBackgoundFlag()
                    + ", isRunningForeground = " + isRunningForeground
                    + ", isScreenOn = " + powerManager.isScreenOn()
                    + ", end_time = " + UmsAgent.getEnd_time() + ", PreTime = "
                    + CommonUtil.getPrefString(getApplicationContext(),
                    "ums_pre_time"));
        }
        // Zero means the last started activity has stopped. The stop time becomes end_time and is
        // persisted so the next foreground change can copy it back.
        if (UmsConstants.getRunBackgoundFlag() == 0) {
            UmsAgent.setEnd_time(CommonUtil.getTime());
            CommonUtil.setPrefString(getApplicationContext(),
                    "ums_pre_time", UmsAgent.getEnd_time());
            // UmsAgent.onLeave sends its event only if the app is still marked foreground and
            // another package's task is on top, so this call may send nothing.
            UmsAgent.onLeave(getApplication());
            onForegroundTransBackground();
        }
    }

    /**
     * Subclasses return false to keep their resume and pause out of page tracking; the start/stop
     * counting runs either way.
     */
    protected boolean isTrace() {
        return true;
    }

    /**
     * Empty hook, called each time the count drops to 0, after the leave has been reported.
     */
    protected void onForegroundTransBackground() {
    }

}
