/*
 * Modal progress screen for a plugin download that runs elsewhere. It listens for local
 * broadcasts, draws the size extras of ACTION_DOWN on its bar and closes itself on ACTION_INSTALL,
 * which PluginService sends when it is destroyed. Back presses do nothing, so in this class only
 * the ACTION_INSTALL broadcast finishes the screen. On destruction it shows a toast when
 * ToolsUtil.isAgoraInstall() returns true.
 */
package com.midenix.pelrorel.one.replugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ProgressBar;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.ToolsUtil;

public class PluginDownInstallDialog extends OneBaseActivity {
    public static final String ACTION_DOWN = "com.midenix.down.plugin";
    public static final String ACTION_INSTALL = "com.midenix.install.plugin";
    private final IntentFilter intentFilter = new IntentFilter(ACTION_DOWN);
    private final IntentFilter intentFilterInstall = new IntentFilter(ACTION_INSTALL);
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_down_install_dialog);
        // One receiver is registered for both actions, and the single unregister in onDestroy
        // removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilterInstall);
        progressBar = (ProgressBar) findViewById(R.id.progress);

    }

    @Override
    public void onBackPressed() {
        //空的onBackPressed是为了不能返回，不能把这个dialog去掉
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        openTargetPage();
    }

    private void publishProgress(Intent intent){
        // Sizes arrive as longs and are cast to int for the bar, so values past Integer.MAX_VALUE
        // bytes wrap. For example, 1250000 of 5000000 bytes fills a quarter of the bar, and
        // missing extras read as 0.
        int total = (int)intent.getLongExtra("totalsize", 0);
        int progress = (int)intent.getLongExtra("currentsize", 0);
        progressBar.setMax(total);
        progressBar.setProgress(progress);
    }

    private void openTargetPage() {
        if (ToolsUtil.isAgoraInstall()) {
            UIUtils.showToast(this.getString(R.string.zhush));
        }

    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_DOWN:
                    publishProgress(intent);
                    break;
                case ACTION_INSTALL:
                    PluginDownInstallDialog.this.finish();
                    break;
            }
        }
    };
}
