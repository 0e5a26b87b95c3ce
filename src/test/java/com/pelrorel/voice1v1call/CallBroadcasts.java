package com.pelrorel.voice1v1call;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

/** What the call screens tell the host app through "com.pelrorel.voicecall.main". */
public final class CallBroadcasts {

    private CallBroadcasts() {
    }

    public static void grantCallPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
    }

    /** The int extra of the last broadcast with this code, or null when none was sent. */
    public static Integer last(int code, String extra) {
        Integer value = null;
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.pelrorel.voicecall.main".equals(intent.getAction()) && intent.getIntExtra("code", 0) == code) {
                value = extra == null ? code : intent.getIntExtra(extra, -1);
            }
        }
        return value;
    }
}
