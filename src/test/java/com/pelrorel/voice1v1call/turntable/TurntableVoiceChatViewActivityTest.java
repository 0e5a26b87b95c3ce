/*
 * Opens TurntableVoiceChatViewActivity on the callee side (pageState 2), carrying a
 * TurntableProtocol the same way the voice screen's protocol is carried. It then checks both
 * nicknames, the callstatus broadcasts over the screen's life, and the status sent by hanging up
 * while it rings. Record-audio and camera permissions are granted first through CallBroadcasts.
 */
package com.pelrorel.voice1v1call.turntable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelrorel.voice1v1call.CallBroadcasts;
import com.pelrorel.voice1v1call.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The turntable call screen as TurntableUtil.openTTPage opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TurntableVoiceChatViewActivityTest {

    @Test
    public void showsBothUsersAndHangingUpWhileRingingRefusesTheCall() {
        CallBroadcasts.grantCallPermissions();
        com.midenix.pelrorel.one.replugin.turntable.TurntableProtocol p =
                new com.midenix.pelrorel.one.replugin.turntable.TurntableProtocol();
        // The peer id comes first, then this user's id, the reverse of the caller channel in the
        // voice test.
        p.mChannelID = "34_12";
        p.mUserID = "12";
        p.mNickName = "Tom";
        p.otherUserID = "34";
        p.otherNickName = "Lina";
        p.pageState = 2;
        p.sex = 0;
        Bundle bundle = new Bundle();
        bundle.putParcelable("protocol", p);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurntableVoiceChatViewActivity.class);
        intent.putExtra("bundle", bundle);
        ActivityController<TurntableVoiceChatViewActivity> controller =
                Robolectric.buildActivity(TurntableVoiceChatViewActivity.class, intent).setup();
        TurntableVoiceChatViewActivity activity = controller.get();
        assertEquals("Lina", ((TextView) activity.findViewById(R.id.voice_nick)).getText().toString());
        // Unlike the voice screen, this one also shows the user's own nickname, in man_voice_nick,
        // beside the peer's in voice_nick.
        assertEquals("Tom", ((TextView) activity.findViewById(R.id.man_voice_nick)).getText().toString());
        assertEquals(Integer.valueOf(2), CallBroadcasts.last(100002, "callstatus"));

        activity.findViewById(R.id.voice_btn_end).performClick();
        assertTrue(activity.isFinishing());
        // Ending while ringing sends status 3, where the voice screen sends 2 for a cancelled
        // outgoing call and 4 for a hang-up. Callstatus returns to 1 only after destroy.
        assertEquals(Integer.valueOf(3), CallBroadcasts.last(100003, "status"));
        controller.pause().stop().destroy();
        assertEquals(Integer.valueOf(1), CallBroadcasts.last(100002, "callstatus"));
    }
}
