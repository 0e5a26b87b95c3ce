package com.midenix.pelrorel.one.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The chat jobs (F1-F7): messages sent, stored by the stand-in, pushed and shown. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends AppScreens {

    /** The signed-in user at home gets a message from the other user and opens it from the mailbox. */
    static OneChatNewActivity chatFrom(OneHomeActivity home, Store.User from, String text) {
        waitFor("the push channel", () -> server.push.connected(me().id));
        MailboxJobsTest.say(from, me(), text);
        ListView list = MailboxJobsTest.list(MailboxJobsTest.mailbox(home));
        waitFor("the conversation row", () -> {
            MailboxJobsTest.layout(list);
            return MailboxJobsTest.row(list, from.nickName) != null;
        });
        View row = MailboxJobsTest.row(list, from.nickName);
        list.performItemClick(row, list.getPositionForView(row), 0);
        OneChatNewActivity chat = open(OneChatNewActivity.class);
        layoutChat(chat);
        return chat;
    }

    static void layoutChat(OneChatNewActivity chat) {
        MailboxJobsTest.layout(chat.getWindow().getDecorView());
    }

    /** True when a visible text view under root holds exactly this text. */
    static boolean has(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (has(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** True when a row of the chat's list, as the list draws it, shows this text. */
    static boolean chatShows(OneChatNewActivity chat, String text) {
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            MailboxJobsTest.layout(row);
            if (has(row, text)) return true;
        }
        return false;
    }

    /** F1: the chat shows the history from the database, asks the online state and sends read receipts. */
    @Test
    public void openChatShowsHistoryAndSendsReadReceipt() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        MailboxJobsTest.say(priya, me(), "Are you there?");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        waitFor("both messages", () -> chatShows(chat, "Are you there?") && chatShows(chat, "Hello Ravi"));
        assertTrue(served("/user/isOnline.dx"));
        waitFor("the read receipts", () -> server.store.messages.stream().allMatch(m -> m.read));
    }

    /** F2: a text goes to the stand-in, which stores it for the receiver; the bubble shows. */
    @Test
    public void sendTextShowsBubbleAndReachesReceiver() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        type(chat, R.id.chat_input_et, "Hi Priya \ud83d\ude0a");
        click(chat, R.id.chat_input_send_btn);
        waitFor("the bubble", () -> chatShows(chat, "Hi Priya \ud83d\ude0a"));
        Store.Message sent = server.store.messages.get(1);
        assertEquals(me().id, sent.from);
        assertEquals(priya.id, sent.to);
        assertEquals("Hi Priya \ud83d\ude0a", sent.content);
        assertEquals(sent.id, MessageDao.getMsgByPage(String.valueOf(priya.id), 0, 0).get(1).getMsgId());
    }

    /** F2 with the pay wall: past the free messages the stand-in answers -71 and the pay page opens. */
    @Test
    public void payWallStatusOpensPayPage() {
        server.store.freeMessages = 0;
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        type(chat, R.id.chat_input_et, "Hi Priya");
        click(chat, R.id.chat_input_send_btn);
        Intent pay = started(OnePayH5Activity.class);
        assertEquals(1, pay.getIntExtra("tag_from", 0));
        assertEquals(1, server.store.messages.size());
        assertEquals(0, UserPreference.getUserVip(UserPreference.getUserId()));
    }
}
