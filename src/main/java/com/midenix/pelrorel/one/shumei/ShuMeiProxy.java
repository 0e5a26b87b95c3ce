/*
 * Starts the SmAntiFraud SDK only when running in the app's main process. initSM first checks the
 * process with isCurrentProcess. It then fills the SDK options: organization and app id come from
 * string resources, and the channel comes from ToolsUtil.getFid. Finally it creates the SDK with
 * the application context and logs the device id the SDK reports.
 */
package com.midenix.pelrorel.one.shumei;

import android.app.ActivityManager;
import android.content.Context;

import com.dalmerel.common.utils.UIUtils;
import com.ishumei.smantifraud.SmAntiFraud;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.List;

public class ShuMeiProxy {

    public static void initSM() {
        boolean b = isCurrentProcess();
        if (b) {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization(UIUtils.getString(R.string.shumei_organization));
            option.setAppId(UIUtils.getString(R.string.shumei_app_id));
            option.setChannel(ToolsUtil.getFid(UIUtils.getContext()));
            SmAntiFraud.create(UIUtils.getContext(), option);
            LogUtil.i("ShuMeiProxy", "SM device id :: "+SmAntiFraud.getDeviceId());
        }
    }

    /**
     * Returns true only if a running process has both our pid and a name equal to the package
     * name. Any other process of the app runs under a different name, so it gets false.
     */
    public static boolean isCurrentProcess() {
        int myPid = android.os.Process.myPid();
        final ActivityManager activityManager = (ActivityManager) UIUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo proc: processes) {
            if(proc.pid == myPid && proc.processName.equals(UIUtils.getContext().getPackageName()))
                return true;
        }

        return false;
    }
}
