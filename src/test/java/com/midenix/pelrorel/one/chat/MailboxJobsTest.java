package com.midenix.pelrorel.one.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.one.home.OneHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** The mailbox jobs (E1-E5): conversations from messages received through the push channel. */
@RunWith(RobolectricTestRunner.class)
public class MailboxJobsTest extends AppScreens {

    /** Another user of the store writes to the signed-in user through the send endpoint. */
    static void say(Store.User from, Store.User to, String text) {
        JSONObject body = new JSONObject();
        body.put("receiveId", String.valueOf(to.id));
        body.put("message", text);
        body.put("typeId", "10001");
        body.put("clientMsgId", 1);
        assertEquals(0, (int) post(from, "/msg/sendMessageV3.dx", body).getInteger("errorCode"));
    }

    static Store.User woman(String nick) {
        Store.User u = account(nick, "pw654321", false);
        u.sex = 1;
        return u;
    }

    static OneMessageFragment mailbox(OneHomeActivity home) {
        home.setSelect(OneHomeActivity.TAB_MESSAGE);
        idle();
        return (OneMessageFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_" + OneHomeActivity.TAB_MESSAGE);
    }

    static ListView list(OneMessageFragment f) {
        return (ListView) f.getView().findViewById(R.id.tab4_layout_list);
    }

    /** The list row showing the given name, or null. */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.msgbox_item_name);
            if (t != null && name.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** E1: a received message makes a conversation with its unread count; a tap opens the chat and clears it. */
    @Test
    public void receivedMessageListsConversationAndTapOpensChat() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        say(priya, me(), "Hello Ravi");
        OneMessageFragment box = mailbox(home);
        ListView list = list(box);
        waitFor("the conversation row", () -> {
            layout(list);
            return row(list, "Priya") != null;
        });
        View row = row(list, "Priya");
        assertEquals("Hello Ravi", ((TextView) row.findViewById(R.id.msgbox_item_content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.msgbox_item_unread)).getText().toString());
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        open(OneChatNewActivity.class);
        waitFor("the count cleared", () -> {
            List<MessageInboxBean> inbox = ContactsDao.getMsgInbox();
            return inbox.size() == 1 && inbox.get(0).getUreadCount() == 0;
        });
        assertTrue(server.store.messages.get(0).to == me().id);
    }
}
