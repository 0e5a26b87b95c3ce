package com.midenix.pelrorel.one.myspace.noti;

import android.os.Bundle;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;

/**
 * Notifications screen of My space; the list itself is OneSpaceNotifyFragment.
 */
public class OneSpaceNotifyActivity extends OneBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_space_notify_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.notify_content, new OneSpaceNotifyFragment())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list marks what it showed as read when it closes, so the badge is counted again.
        OneMySpaceNotiManager.getDefault().refreshUnreadCount();
    }
}
