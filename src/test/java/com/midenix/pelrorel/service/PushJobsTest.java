/*
 * Tests the push and IM path against the stub server. A test signs in, waits until the server sees
 * the user's push connection, and sends messages with Push.send. An entry in server.push.acked
 * marks the point after which the app has handled that message and its databases can be read.
 * Services are built by hand from the intents the app queued, because Robolectric only records
 * service starts, and startedService consumes that queue in order.
 */
package com.midenix.pelrorel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.PreferenceUtil;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.config.model.ConfigMessage_MessageType;
import com.midenix.pelrorel.dao.ChatDao;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.dao.NotifyContract;
import com.midenix.pelrorel.dao.ObjectDao;
import com.midenix.pelrorel.dao.PeanutOpenHelper;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.util.Constants;
import com.pelrorel.voice1v1call.video.VideoChatViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import stubserver.Push;
import stubserver.Store;

/** Push and IM: the socket.io channel, dispatch by type, notification, services, receivers. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppScreens {

    /** A pushed message is stored once and acknowledged; the same message pushed again is dropped. */
    @Test
    public void pushedMessageIsStoredOnceAndAcknowledged() {
        // The same message is delivered twice, and the second copy must not add a row to
        // message_new or pushdao.
        signIn("Ravi", 0);
        Store.User her = account("Priya", "pw123456", false);
        waitFor("the push connection", () -> server.push.connected(me().id));
        Store.Message hello = Push.send(server, her.id, me().id, "10001", "Hello Ravi");
        waitFor("the ack", () -> server.push.acked.contains(hello.id));
        assertEquals("Hello Ravi", MessageDao.findByMsgId(hello.id).getContent());

        // Push.deliver resends the message with the same id. The ack of the fresh message sent
        // after it is taken as the point by which the duplicate has been handled.
        Push.deliver(server, hello);
        Store.Message next = Push.send(server, her.id, me().id, "10001", "Are you there?");
        waitFor("the next ack", () -> server.push.acked.contains(next.id));
        assertEquals(1, rows("message_new", "msgId", hello.id));
        assertEquals(1, rows("pushdao", "message_id", hello.id));
    }

    /** The log-in hands the RongCloud token to its client (whose stand-in refuses the connection; the app only logs that). */
    @Test
    public void rongCloudClientGetsTheLogInToken() {
        signIn("Ravi", 0);
        // The stub server issues the RongCloud token as "rong-" plus the log-in token, which the
        // app keeps under KEY_RONG_TOKEN. For example, token abc becomes rong-abc.
        waitFor("the RongCloud token", () -> ("rong-" + me().token).equals(PreferenceUtil.getString("KEY_RONG_TOKEN")));
    }

    /** A notice goes to the notice list, a wish to the wish count, a hidden type nowhere, a video call opens the call screen. */
    @Test
    public void incomingMessagesAreDispatchedByType() {
        signIn("Priya", 1);
        Store.User him = account("Ravi", "pw123456", false);
        waitFor("the push connection", () -> server.push.connected(me().id));
        // Type 290011 becomes a notice whose title is the message text.
        Store.Message follow = Push.send(server, him.id, me().id, "290011", "Ravi follows you");
        waitFor("the notice", () -> NotifyContract.findByMsgId(follow.id) != null);
        assertEquals("Ravi follows you", NotifyContract.findByMsgId(follow.id).getTitle());

        // WISH_LIST is a static counter, so it is read first, and type 30001 must raise it by
        // exactly one.
        int wishes = Constants.WISH_LIST;
        Store.Message wish = Push.send(server, him.id, me().id, "30001", "");
        waitFor("the wish ack", () -> server.push.acked.contains(wish.id));
        assertEquals(wishes + 1, Constants.WISH_LIST);

        // A config saved under "m_" plus the type id defines 10998 as hidden (isHide 1). Such a
        // message is acked but neither stored nor parked.
        ObjectDao.save(app(), "m_10998", JSON.parseObject("{\"typeId\":\"10998\",\"isHide\":1}",
                ConfigMessage_MessageType.class));
        Store.Message hidden = Push.send(server, him.id, me().id, "10998", "Not for the inbox");
        waitFor("the hidden ack", () -> server.push.acked.contains(hidden.id));
        assertNull(MessageDao.findByMsgId(hidden.id));
        assertFalse(parked(hidden));

        // Type 10016 opens the call screen with a JSON videoProtocol that names the sender as
        // otherNickName.
        Push.send(server, him.id, me().id, "10016", "");
        Intent call = started(VideoChatViewActivity.class);
        assertTrue(call.getStringExtra("videoProtocol").contains("\"otherNickName\":\"Ravi\""));
    }

    /** A type the configuration does not know waits in ChatDao until the configuration knows it. */
    @Test
    public void unknownTypeIsParkedUntilTheConfigurationKnowsIt() {
        signIn("Ravi", 0);
        Store.User her = account("Priya", "pw123456", false);
        waitFor("the push connection", () -> server.push.connected(me().id));
        // Type 10999 has no config entry yet, so after its ack it is missing from MessageDao and
        // parked in ChatDao.
        Store.Message odd = Push.send(server, her.id, me().id, "10999", "A new kind of message");
        waitFor("the ack", () -> server.push.acked.contains(odd.id));
        assertNull(MessageDao.findByMsgId(odd.id));
        assertTrue(parked(odd));
        // A later message of a known type does not release it while 10999 is still unknown.
        Store.Message hi = Push.send(server, her.id, me().id, "10001", "Hi");
        waitFor("the ack of hi", () -> server.push.acked.contains(hi.id));
        assertTrue(parked(odd));

        // Once the config knows 10999, the next incoming message lets the parked one be stored and
        // removed from ChatDao.
        ObjectDao.save(app(), "m_10999", JSON.parseObject("{\"typeId\":\"10999\",\"viewStyle\":\"100\"}",
                ConfigMessage_MessageType.class));
        Store.Message next = Push.send(server, her.id, me().id, "10001", "Did you see it?");
        waitFor("the next ack", () -> server.push.acked.contains(next.id));
        assertEquals("A new kind of message", MessageDao.findByMsgId(odd.id).getContent());
        assertFalse(parked(odd));
    }

    /** A message arriving in the background posts a notification on channel "Message"; its tap opens the mailbox. */
    @Test
    public void backgroundMessagePostsNotificationThatOpensTheMailbox() {
        signIn("Ravi", 0);
        Store.User her = account("Priya", "pw123456", false);
        waitFor("the push connection", () -> server.push.connected(me().id));
        // Puts the app in the background before the message is sent.
        pressHome();
        Push.send(server, her.id, me().id, "10001", "Hello Ravi");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Message", nm.getNotificationChannel(n.getChannelId()).getName().toString());
        // The text is the sender's nickname followed directly by the noti_text string.
        assertEquals("Priya" + app().getString(R.string.noti_text), shadowOf(n).getContentText().toString());

        // Home is built from the intent saved in the notification's PendingIntent and must open on
        // the message tab, with tab 4 selected.
        OneHomeActivity mailbox = build(OneHomeActivity.class, shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(OneHomeActivity.TAB_MESSAGE, mailbox.getCurrentTab());
        assertTrue(mailbox.findViewById(R.id.home_tab_4).isSelected());
    }

    /** IMService runs in the foreground, reports the user's status every 30 s, and the alarm restarts it. */
    @Test
    public void imServiceKeepsTheConnectionAndReportsStatus() {
        signIn("Ravi", 0);
        // The start that sign-in queued for IMService is taken from the queue and run by hand.
        ServiceController<IMService> im = Robolectric.buildService(IMService.class, startedService(IMService.class));
        im.create().startCommand(0, 1);
        assertNotNull(shadowOf(im.get()).getLastForegroundNotification());
        waitFor("the push connection", () -> server.push.connected(me().id));

        // Idling 31 s passes the 30 s report interval once, after which lively holds userStatus
        // "1" for the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor("the status report", () -> server.store.lively.containsKey(me().id));
        assertEquals("1", server.store.lively.get(me().id).getString("userStatus"));

        // Another 30 s lets the alarm be scheduled, and its PendingIntent's intent is what
        // InboxPollingService is started with.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        Intent alarm = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        // Each call removes one queued start, so the empty loop drains the queue, and the next
        // lookup can only see a start made by InboxPollingService.
        while (shadowOf(app()).getNextStartedService() != null) {
            // forget the starts made so far
        }
        Robolectric.buildService(InboxPollingService.class, alarm).create().startCommand(0, 1);
        assertNotNull(startedService(IMService.class));
        im.destroy();
    }

    /** Messages sent while the user was away are fetched by PollingService, stored and acknowledged. */
    @Test
    public void offlineMessagesArePolledAndAcknowledged() {
        Store.User her = account("Priya", "pw123456", false);
        Store.User me = account("Ravi", "pw123456", true);
        // The message is sent before sign-in, while he has no push connection, so it waits on the
        // server as an offline message.
        Store.Message missed = Push.send(server, her.id, me.id, "10001", "Where were you?");
        signIn(me);
        ServiceController<IMService> im = Robolectric.buildService(IMService.class, startedService(IMService.class));
        im.create().startCommand(0, 1);
        // PollingService is run after IMService, and both the ack and the setOffLineMsgPoll call
        // show that the offline fetch happened.
        Robolectric.buildService(PollingService.class, startedService(PollingService.class)).create().startCommand(0, 1);
        waitFor("the offline ack", () -> server.push.acked.contains(missed.id));
        assertTrue(served("/msg/setOffLineMsgPoll.dx"));
        assertEquals("Where were you?", MessageDao.findByMsgId(missed.id).getContent());
        im.destroy();
    }

    /** The mailbox action opens home on the mailbox tab; the interview alarm inserts the scripted replies. */
    @Test
    public void actionReceiverOpensMailboxAndAnswersTheInterview() {
        signIn("Ravi", 0);
        // The mailbox action is a broadcast. The idle lets its receiver start home, which must
        // open on the message tab.
        app().sendBroadcast(new Intent("com.zywx.paituo.callback.mailbox"));
        idle();
        OneHomeActivity mailbox = open(OneHomeActivity.class);
        assertEquals(OneHomeActivity.TAB_MESSAGE, mailbox.getCurrentTab());

        Store.User her = account("Priya", "pw123456", false);
        MessageBean question = new MessageBean();
        // The nanoTime-based msgId also makes the nickname unique, so counting rows by nickname
        // sees only the replies to this question.
        question.setMsgId("q" + System.nanoTime());
        question.setSendId(String.valueOf(her.id));
        question.setReceiveId(String.valueOf(me().id));
        question.setNickName("Priya " + question.getMsgId());
        question.setTypeId("10001");
        // The broadcast is limited to the app's package and carries the question as KEY_MESSAGE,
        // and two rows with its nickname are expected.
        app().sendBroadcast(new Intent("ACTION_DELAY_INTERVIEW_QA").setPackage(app().getPackageName())
                .putExtra("KEY_MESSAGE", question));
        waitFor("the scripted replies", () -> rows("message_new", "nickname", question.getNickName()) == 2);
        try (Cursor c = PeanutOpenHelper.getInstance(app()).getReadableDatabase().rawQuery(
                "SELECT content FROM message_new WHERE nickname=? ORDER BY _id", new String[] {question.getNickName()})) {
            // Rows come back in _id order, so the last row is the later reply, which must be the
            // tazd string.
            c.moveToLast();
            assertEquals(app().getString(R.string.tazd), c.getString(0));
        }
    }

    private static boolean parked(Store.Message m) {
        // A message counts as parked when ChatDao holds a "chat" entry with its msgId.
        return ChatDao.queryByType(app(), "chat", Chat.class).stream().anyMatch(c -> m.id.equals(c.getMsgId()));
    }

    /** The next service the app started, of the given class. */
    private static Intent startedService(Class<?> cls) {
        // Each poll pops queued starts until one names the class. Starts of other classes popped
        // along the way are consumed, so later lookups cannot see them.
        final Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " to be started", () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedService()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static int rows(String table, String column, String value) {
        // COUNT(*) always yields one row, so moveToFirst succeeds and column 0 holds the count,
        // which is 0 when nothing matches.
        try (Cursor c = PeanutOpenHelper.getInstance(app()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + column + "=?", new String[] {value})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
