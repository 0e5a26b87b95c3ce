/*
 * Drives the app through its screens against the stub server, then checks what the storage classes
 * hold on the device. The helpers inherited from AppScreens sign in, tap views and wait for
 * conditions. Push messages reach the app only after waitFor confirms the push channel is
 * connected. The DAOs are then read directly.
 */
package com.midenix.pelrorel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.config.model.ConfigMessage_MessageType;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.one.chat.MailboxJobsTest;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.view.activityimpl.LogInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Push;
import stubserver.Store;

/** The local storage jobs: accounts, messages, conversations and cached objects on the device. */
@RunWith(RobolectricTestRunner.class)
public class StorageJobsTest extends AppScreens {

    /** The log-in screen offers the newest account; logging in with another moves that one to the list's end. */
    @Test
    public void accountThatLoggedInLastComesLastAndIsOffered() {
        // The second account is remembered last, so it is the newest and is expected to pre-fill
        // the log-in screen.
        Store.User ravi = account("Ravi", "pw123456", false);
        Store.User mira = account("Mira", "pw654321", false);
        remember(ravi);
        remember(mira);
        click(launch(), R.id.btn_login);
        LogInActivity login = open(LogInActivity.class);
        assertEquals(String.valueOf(mira.id), text(login, R.id.log_in_et_phone));
        // Logging in with the older account instead should move it behind the other one in
        // getUserAll's order.
        type(login, R.id.log_in_et_phone, String.valueOf(ravi.id));
        type(login, R.id.log_in_et_pwd, "pw123456");
        click(login, R.id.log_in);
        started(OneHomeActivity.class);
        List<String> ids = new ArrayList<>();
        for (User u : OnePeanutContract.UserEntry.getUserAll()) ids.add(u.getUserId());
        // The expected order is the untouched account first, then the one that just logged in.
        assertEquals(Arrays.asList(String.valueOf(mira.id), String.valueOf(ravi.id)), ids);
        // The newest stored user is expected to be the account that just logged in, keeping the
        // token the server issued and the password as typed.
        User newest = OnePeanutContract.getNewestUser(app().getContentResolver());
        assertEquals(ravi.token, newest.getToken());
        assertEquals("pw123456", newest.getPassword());
    }

    /** A message of a type the configuration hides stays out of the chat until the first shown one arrives. */
    @Test
    public void hiddenMessageShowsOnceTheConversationDoes() {
        signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        // The pushes below need the channel, so the test waits until the server sees this user
        // connected.
        waitFor("the push channel", () -> server.push.connected(me().id));
        // Stores a message-type config under "m_" plus type id 10997 with isMsgHide set to 1. This
        // hides messages of that type.
        ObjectDao.save(app(), "m_10997", JSON.parseObject("{\"typeId\":\"10997\",\"viewStyle\":\"100\",\"isMsgHide\":1}",
                ConfigMessage_MessageType.class));
        Store.Message quiet = Push.send(server, priya.id, me().id, "10997", "A quiet hello");
        // The hidden message is still saved, since findByMsgId finds it, even though neither the
        // chat page nor the inbox shows it.
        waitFor("the quiet message", () -> MessageDao.findByMsgId(quiet.id) != null);
        String peer = String.valueOf(priya.id);
        assertTrue(MessageDao.getMsgByPage(peer, 0, 0).isEmpty());
        assertTrue(ContactsDao.getMsgInbox().isEmpty());

        // Type 10001 has no hiding config in this test, so this message is shown. The wait expects
        // two messages, meaning the quiet one appears along with it.
        Store.Message hi = Push.send(server, priya.id, me().id, "10001", "Hi Ravi");
        waitFor("the conversation shown", () -> MessageDao.getMsgByPage(peer, 0, 0).size() == 2);
        List<String> shown = new ArrayList<>();
        for (MessageBean m : MessageDao.getMsgByPage(peer, 0, 0)) shown.add(m.getContent());
        assertEquals(Arrays.asList("A quiet hello", "Hi Ravi"), shown);
    }

    /** The mailbox's clear dialog deletes every conversation up to now and the messages in it. */
    @Test
    public void clearDialogDeletesConversationsAndTheirMessages() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        Store.User asha = MailboxJobsTest.woman("Asha");
        waitFor("the push channel", () -> server.push.connected(me().id));
        MailboxJobsTest.say(priya, me(), "Hello Ravi");
        MailboxJobsTest.say(priya, me(), "Are you there?");
        MailboxJobsTest.say(asha, me(), "Hi");
        // The first sender has two messages and the second has one, so two conversations hold
        // three messages in total.
        waitFor("both conversations", () -> ContactsDao.getMsgInbox().size() == 2
                && MessageDao.getMsgByPage(String.valueOf(priya.id), 0, 0).size() == 2);
        // idle() lets the tab switch attach the message fragment before it is looked up under its
        // "home_tab_" tag.
        home.setSelect(OneHomeActivity.TAB_MESSAGE);
        idle();
        home.getSupportFragmentManager().findFragmentByTag("home_tab_" + OneHomeActivity.TAB_MESSAGE)
                .getView().findViewById(R.id.message_delete).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast counts three, which matches the messages rather than the two conversations.
        waitForToast("Cleared 3 chats.");
        assertTrue(ContactsDao.getMsgInbox().isEmpty());
        assertTrue(MessageDao.getMsgByPage(String.valueOf(priya.id), 0, 0).isEmpty());
        assertTrue(MessageDao.getMsgByPage(String.valueOf(asha.id), 0, 0).isEmpty());
    }

    /** The signed-in user's data is kept in the object cache under the user's id. */
    @Test
    public void signedInUsersDataIsCached() {
        signIn("Ravi", 0);
        // The cache key is "userview_" followed by the signed-in user's id.
        String key = "userview_" + me().id;
        waitFor("the cached user", () -> ObjectDao.query(app(), key, UserView.class) != null);
        assertEquals("Ravi", ObjectDao.query(app(), key, UserView.class).getNickName());
    }

    /** The three-day clear keeps a message sent a minute ago. */
    @Test
    public void threeDayClearKeepsARecentMessage() {
        MessageBean recent = new MessageBean();
        recent.setMsgId("recent");
        // 60 * 1000 ms puts the send time one minute in the past, well inside three days.
        recent.setSendTime(System.currentTimeMillis() - 60 * 1000);
        MessageDao.insertMsg(recent, false, false);
        MessageDao.deleteThreeDaysAgo();
        assertNotNull(MessageDao.findByMsgId("recent"));
    }

    /** Saving several objects at once tells observers of the insert URI. */
    @Test
    public void bulkSaveTellsInsertObservers() {
        // One JSON entry is saved under key "m_10001". The shadow content resolver records the
        // URIs that were notified, and the test expects ObjectDao.INSERT_URI among them.
        ObjectDao.bulkSave(app(), Collections.singletonMap("m_10001", "{}"), "config_m");
        assertTrue(shadowOf(app().getContentResolver()).getNotifiedUris().stream()
                .anyMatch(n -> ObjectDao.INSERT_URI.equals(n.uri)));
    }
}
