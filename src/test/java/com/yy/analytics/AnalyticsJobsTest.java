package com.yy.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.one.chat.OnePhoneStrategyActivity;
import com.midenix.pelrorel.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Push;
import stubserver.Store;

/** Analytics: page and session events, click reports. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest extends AppScreens {

    /** The pages seen and the leaving of the app are uploaded to the behaviour log. */
    @Test
    public void pageAndSessionEventsAreUploaded() {
        signIn("Ravi", 0);
        pressHome();
        waitFor("the leave event", () -> event("leave") != null);
        assertEquals("activity_OneHomeActivity", event("leave").getString("page"));
        assertEquals(String.valueOf(me().id), event("leave").getString("userId"));
        assertTrue(event("onCreate_come") != null);
    }

    /** The ringing screen of a strategy call (shown once the app has run 50 s) reports its tag to the server. */
    @Test
    public void strategyCallRingIsReported() {
        signIn("Ravi", 0);
        Store.User her = account("Priya", "pw123456", false);
        waitFor("the push connection", () -> server.push.connected(me().id));
        while (System.currentTimeMillis() - Constants.START_APP_TIME <= 50_000) {
            idle();
        }
        Push.send(server, her.id, me().id, "10015", "");
        open(OnePhoneStrategyActivity.class);
        waitFor("the ring report", () -> server.store.logs.stream()
                .anyMatch(l -> "/system/setStatLog.dx".equals(l.getString("path")) && "msg_ring".equals(l.getString("startTag"))));
    }

    /** The first uploaded behaviour event of the given type. */
    private static JSONObject event(String type) {
        for (JSONObject log : server.store.logs) {
            if (!"/log/clientBehavior.dx".equals(log.getString("path")) || log.getJSONArray("events") == null) continue;
            for (Object e : log.getJSONArray("events")) {
                if (type.equals(((JSONObject) e).getString("eventType"))) return (JSONObject) e;
            }
        }
        return null;
    }
}
