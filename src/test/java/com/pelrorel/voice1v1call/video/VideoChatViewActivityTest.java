/*
 * Opens VideoChatViewActivity as the callee of a call from "Lina". The VideoProtocol is passed as
 * a fastjson string under "videoProtocol" rather than as a parcelable bundle. The test checks the
 * shown nickname, the callstatus broadcasts, and that the end button closes the screen before the
 * call is answered.
 */
package com.pelrorel.voice1v1call.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrorel.voice1v1call.CallBroadcasts;
import com.pelrorel.voice1v1call.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The video call screen as OneVideoChatUtils opens it for an incoming call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoChatViewActivityTest {

    @Test
    public void calleeSeesTheCallerAndRefusingEndsTheCall() {
        CallBroadcasts.grantCallPermissions();
        com.midenix.pelrorel.one.replugin.video.VideoProtocol p =
                new com.midenix.pelrorel.one.replugin.video.VideoProtocol();
        p.mChannelID = "34_12";
        p.mUserID = "12";
        p.otherUserID = "34";
        p.otherNickName = "Lina";
        p.pageState = 2;
        // This protocol sets mySex, where the voice and turntable protocols set sex.
        p.mySex = 1;
        p.coin = 30;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChatViewActivity.class);
        intent.putExtra("videoProtocol", JSON.toJSONString(p));
        ActivityController<VideoChatViewActivity> controller =
                Robolectric.buildActivity(VideoChatViewActivity.class, intent).setup();
        VideoChatViewActivity activity = controller.get();
        assertEquals("Lina", ((TextView) activity.findViewById(R.id.video_answer_nickname)).getText().toString());
        assertEquals(Integer.valueOf(2), CallBroadcasts.last(100002, "callstatus"));

        // Before answering, the end button finishes the screen. Callstatus goes from 2 to 1 only
        // once destroy has run.
        activity.findViewById(R.id.video_end_call).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(Integer.valueOf(1), CallBroadcasts.last(100002, "callstatus"));
    }
}
