/*
 * Drives VoiceChatViewActivity under Robolectric and checks its views and the broadcasts it sends.
 * open builds a VoiceProtocol, stores it as the "protocol" parcelable in a bundle under "bundle",
 * and takes the activity up to resumed; pageState and sex choose the caller or callee side. Tests
 * then click buttons, send local broadcasts on "com.pelrorel.voicecall.voice" or call the private
 * RTC event handler. They read results back with CallBroadcasts.last, which returns the last value
 * sent under a code. Record-audio and camera permissions are granted before each test.
 */
package com.pelrorel.voice1v1call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midenix.pelrorel.one.replugin.voice.VoiceProtocol;

import io.agora.rtc.IRtcEngineEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** The voice call screen as VoiceUtil.startVoiceChat opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceChatViewActivityTest {

    @Before
    public void grant() {
        CallBroadcasts.grantCallPermissions();
    }

    private static ActivityController<VoiceChatViewActivity> open(int pageState, int sex) {
        VoiceProtocol p = new VoiceProtocol();
        // The channel id joins this user's id and the peer's id in that order; the turntable and
        // video tests put the peer first.
        p.mChannelID = "12_34";
        p.mUserID = "12";
        p.otherUserID = "34";
        p.otherNickName = "Lina";
        p.pageState = pageState;
        p.sex = sex;
        p.coin = 20;
        Bundle bundle = new Bundle();
        bundle.putParcelable("protocol", p);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceChatViewActivity.class);
        intent.putExtra("bundle", bundle);
        // setup() takes the activity through create, start and resume, so any broadcast sent on
        // opening is already recorded when the test reads it.
        return Robolectric.buildActivity(VoiceChatViewActivity.class, intent).setup();
    }

    @Test
    public void callerSeesThePeerAndCancellingEndsTheCall() {
        // pageState 1 with sex 0 opens the caller side, and callstatus 2 is expected as soon as
        // the screen is up.
        ActivityController<VoiceChatViewActivity> controller = open(1, 0);
        VoiceChatViewActivity activity = controller.get();
        assertEquals("Lina", ((TextView) activity.findViewById(R.id.voice_nick)).getText().toString());
        assertTrue(VoiceChatViewActivity.launch);
        assertEquals(Integer.valueOf(2), CallBroadcasts.last(100002, "callstatus"));

        // Ending before anyone answers finishes the screen, clears the static launch flag and
        // sends status 2 under code 100003. Callstatus turns to 1 only after destroy.
        activity.findViewById(R.id.voice_btn_end).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(VoiceChatViewActivity.launch);
        assertEquals(Integer.valueOf(2), CallBroadcasts.last(100003, "status"));
        controller.pause().stop().destroy();
        assertEquals(Integer.valueOf(1), CallBroadcasts.last(100002, "callstatus"));
    }

    @Test
    public void answeredCallRunsTheClockAndHangingUpAsksForTheEvaluation() throws Exception {
        ActivityController<VoiceChatViewActivity> controller = open(2, 1);
        VoiceChatViewActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_left_btn_layout).getVisibility());
        activity.findViewById(R.id.voice_btn_ans).performClick();
        // mRtcEventHandler is private, so it is read by reflection and told that uid 34, the
        // peer's id, joined. Idling the main looper then runs queued UI work before the visibility
        // checks.
        Field handler = VoiceChatViewActivity.class.getDeclaredField("mRtcEventHandler");
        handler.setAccessible(true);
        ((IRtcEngineEventHandler) handler.get(activity)).onUserJoined(34, 0);
        ShadowLooper.idleMainLooper();
        // Once the peer has joined, the answer buttons are hidden and the call timer is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.voice_left_btn_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_time).getVisibility());

        activity.findViewById(R.id.voice_btn_end).performClick();
        // Hanging up an answered call sends status 4, not the 2 of a cancelled outgoing call. A
        // 100005 broadcast is expected once destroy has run.
        assertEquals(Integer.valueOf(4), CallBroadcasts.last(100003, "status"));
        controller.pause().stop().destroy();
        assertNotNull(CallBroadcasts.last(100005, null));
    }

    @Test
    public void runningOutOfCoinsEndsTheCall() {
        VoiceChatViewActivity activity = open(1, 0).get();
        // sendBroadcastSync delivers code 110002 before returning, so the screen has already
        // finished and sent status 4 by the next assertion.
        Intent noCoins = new Intent("com.pelrorel.voicecall.voice");
        noCoins.putExtra("voice_code", 110002);
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcastSync(noCoins);
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(4), CallBroadcasts.last(100003, "status"));
    }

    @Test
    public void maleCalleeWithoutVipCannotAnswer() {
        // With pageState 2 and sex 0, pressing answer first sends a 100004 broadcast. The balance
        // reply with isvip 0 must then add a fragment to the fragment manager while the screen
        // stays open.
        ActivityController<VoiceChatViewActivity> controller = open(2, 0);
        VoiceChatViewActivity activity = controller.get();
        activity.findViewById(R.id.voice_btn_ans).performClick();
        assertNotNull(CallBroadcasts.last(100004, null));
        Intent balance = new Intent("com.pelrorel.voicecall.voice");
        balance.putExtra("voice_code", 110003);
        balance.putExtra("coin", 5000);
        balance.putExtra("isvip", 0);
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcastSync(balance);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void intentWithoutCallDataClosesTheScreen() {
        // With no "bundle" extra, the screen closes itself during setup and leaves launch false.
        VoiceChatViewActivity activity = Robolectric.buildActivity(VoiceChatViewActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertFalse(VoiceChatViewActivity.launch);
    }
}
