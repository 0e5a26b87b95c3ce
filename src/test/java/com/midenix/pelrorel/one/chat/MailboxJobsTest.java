/*
 * Robolectric tests of the message tab against a stub server, where store users post through the
 * send endpoint and the signed-in user receives over the push channel. Tests that send messages
 * first wait for that user's push connection, then open the mailbox fragment. They force a layout
 * of its list so rows exist, find rows by their name text, and check the views, the local contacts
 * database and the server store.
 */
package com.midenix.pelrorel.one.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.dao.PeanutOpenHelper;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.OneSpaceTwoBtnDialog;
import com.midenix.pelrorel.one.myspace.set.OneCustomerServicesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** The mailbox jobs: conversations from messages received through the push channel. */
@RunWith(RobolectricTestRunner.class)
public class MailboxJobsTest extends AppScreens {

    /** Another user of the store writes to the signed-in user through the send endpoint. */
    public static void say(Store.User from, Store.User to, String text) {
        // Delegates with "10001" as the default type id.
        say(from, to, text, "10001");
    }

    /**
     * Posts as the given sender, so the store records from and to for the assertions in the tests.
     */
    public static void say(Store.User from, Store.User to, String text, String typeId) {
        JSONObject body = new JSONObject();
        body.put("receiveId", String.valueOf(to.id));
        body.put("message", text);
        body.put("typeId", typeId);
        // Every call uses clientMsgId 1, even for several messages in one test.
        body.put("clientMsgId", 1);
        // getInteger yields an Integer, so a reply without errorCode fails here with a
        // NullPointerException on unboxing rather than a mismatch.
        assertEquals(0, (int) post(from, "/msg/sendMessageV3.dx", body).getInteger("errorCode"));
    }

    public static Store.User woman(String nick) {
        // Sets sex to 1 on the created account and returns the same object.
        Store.User u = account(nick, "pw654321", false);
        u.sex = 1;
        return u;
    }

    static OneMessageFragment mailbox(OneHomeActivity home) {
        // idle lets the tab switch's fragment transaction run; without it the lookup by tag could
        // return null.
        home.setSelect(OneHomeActivity.TAB_MESSAGE);
        idle();
        // The cast fails if another fragment holds this tag.
        return (OneMessageFragment) home.getSupportFragmentManager().findFragmentByTag("home_tab_" + OneHomeActivity.TAB_MESSAGE);
    }

    static ListView list(OneMessageFragment f) {
        // Valid only after the fragment's view exists; getView is null before that.
        return (ListView) f.getView().findViewById(R.id.tab4_layout_list);
    }

    /** The list row showing the given name, or null. */
    static View row(ListView list, String name) {
        // Scans only attached children, which the list creates on layout, so callers run layout
        // first and rows beyond the 800-pixel height are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.msgbox_item_name);
            // contentEquals compares the shown characters, so a span-styled name still matches;
            // the first matching row wins.
            if (t != null && name.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    static void layout(View v) {
        // Exact 480 by 800 specs make the list measure and lay out off-screen, which builds its
        // row views.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** A received message makes a conversation with its unread count; a tap opens the chat and clears it. */
    @Test
    public void receivedMessageListsConversationAndTapOpensChat() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        say(priya, me(), "Hello Ravi");
        OneMessageFragment box = mailbox(home);
        ListView list = list(box);
        // Layout sits inside the poll so rows added by a later adapter update are built before
        // each search.
        waitFor("the conversation row", () -> {
            layout(list);
            return row(list, "Priya") != null;
        });
        View row = row(list, "Priya");
        assertEquals("Hello Ravi", ((TextView) row.findViewById(R.id.msgbox_item_content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.msgbox_item_unread)).getText().toString());
        // Adds the first visible position to the child index to get the adapter position; with no
        // scrolling, child 0 is position 0.
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        open(OneChatNewActivity.class);
        waitFor("the count cleared", () -> {
            List<MessageInboxBean> inbox = ContactsDao.getMsgInbox();
            // Exactly one conversation, its unread count now zero.
            return inbox.size() == 1 && inbox.get(0).getUreadCount() == 0;
        });
        // The first stored message is the one sent to the signed-in user.
        assertTrue(server.store.messages.get(0).to == me().id);
    }

    /** A long press on a conversation asks to delete it, and the dialog's Yes removes it from the list. */
    @Test
    public void longPressDeletesConversation() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = woman("Priya");
        Store.User anita = woman("Anita");
        waitFor("the push channel", () -> server.push.connected(me().id));
        say(priya, me(), "Hello Ravi");
        say(anita, me(), "Hi there");
        ListView list = list(mailbox(home));
        waitFor("both rows", () -> {
            layout(list);
            return row(list, "Priya") != null && row(list, "Anita") != null;
        });
        View row = row(list, "Priya");
        // Calls the long-click listener directly; getPositionForView maps the row to its adapter
        // position.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        idle();
        OneSpaceTwoBtnDialog dialog = null;
        // The last matching fragment wins; if none is found, dialog stays null and the next line
        // throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof OneSpaceTwoBtnDialog) dialog = (OneSpaceTwoBtnDialog) f;
        }
        View asked = dialog.getDialog().getWindow().getDecorView();
        assertTrue(shownText(asked, "Delete this conversation?") != null);
        assertEquals("No", ((TextView) shown(asked, R.id.negative)).getText().toString());
        assertEquals("Yes", ((TextView) shown(asked, R.id.positive)).getText().toString());
        tap(asked, R.id.positive);
        // Anita's row must remain, so only the long-pressed conversation is removed.
        waitFor("the row gone", () -> {
            layout(list);
            return row(list, "Priya") == null && row(list, "Anita") != null;
        });
        List<MessageInboxBean> inbox = ContactsDao.getMsgInbox();
        assertEquals(1, inbox.size());
        // The remaining stored conversation belongs to Anita, compared as a string id.
        assertEquals(String.valueOf(anita.id), inbox.get(0).getUserId());
    }

    /**
     * A woman's mailbox stores the VIP marks and, when shown again, the online state from the
     * store, and shows the dot and mark on the online VIP man's row only.
     */
    @Test
    public void onlineStateAndVipMarksAreRefreshed() {
        OneHomeActivity home = signIn("Anita", 1);
        Store.User ravi = account("Ravi", "pw654321", false);
        // Only Ravi gets vipLevel 1 and a login time of now; Vikram keeps the defaults.
        ravi.vipLevel = 1;
        ravi.loginTime = System.currentTimeMillis();
        Store.User vikram = account("Vikram", "pw654321", false);
        waitFor("the push channel", () -> server.push.connected(me().id));
        say(ravi, me(), "Hello Anita");
        say(vikram, me(), "Hi Anita");
        waitFor("both conversations", () -> ContactsDao.getMsgInbox().size() == 2);
        ListView list = list(mailbox(home));
        // contact returns -1 while no row exists, so the wait also covers the row being created.
        waitFor("the VIP mark", () -> contact(ravi, ContactsDao.ContactsColumns.VIP_LEVEL) == 1);
        // Leaving the tab and selecting it again shows the mailbox anew, which the online-state
        // wait relies on.
        home.setSelect(OneHomeActivity.TAB_HOME);
        home.setSelect(OneHomeActivity.TAB_MESSAGE);
        waitFor("the online state", () -> contact(ravi, ContactsDao.ContactsColumns.ONLINE) == 1);
        // Vikram's columns read 0, not -1, so his row exists with neither mark.
        assertEquals(0, contact(vikram, ContactsDao.ContactsColumns.ONLINE));
        assertEquals(0, contact(vikram, ContactsDao.ContactsColumns.VIP_LEVEL));
        waitFor("Ravi's dot and mark", () -> {
            layout(list);
            View row = row(list, "Ravi");
            // shown returning non-null for both views means the dot and the mark are visible.
            return row != null && shown(row, R.id.msgbox_item_online) != null && shown(row, R.id.msgbox_item_vip) != null;
        });
        View vikramRow = row(list, "Vikram");
        assertNull(shown(vikramRow, R.id.msgbox_item_online));
        assertNull(shown(vikramRow, R.id.msgbox_item_vip));
    }

    /** A VIP user's mailbox shows the customer-service entry, which opens that screen. */
    @Test
    public void vipUserOpensCustomerService() {
        // No message is sent here, so the test does not wait for the push channel.
        Store.User u = account("Ravi", "pw123456", true);
        u.vipLevel = 1;
        OneHomeActivity home = signIn(u);
        OneMessageFragment box = mailbox(home);
        // The entry is clicked in the fragment's own view; open then expects that activity to have
        // started.
        click(box.getView(), R.id.customer_service);
        OneCustomerServicesActivity service = open(OneCustomerServicesActivity.class);
        assertTrue(service.findViewById(R.id.customer_service_send).isShown());
    }

    /** The mailbox reports the users the signed-in user has talked with for their red packets. */
    @Test
    public void redPacketSendersAreUploaded() {
        OneHomeActivity home = signIn("Anita", 1);
        Store.User ravi = account("Ravi", "pw654321", false);
        waitFor("the push channel", () -> server.push.connected(me().id));
        say(ravi, me(), "Hello Anita");
        waitFor("the conversation", () -> ContactsDao.getMsgInbox().size() == 1);
        mailbox(home);
        // redPacketSenders is keyed by the signed-in user's id, and the upload is awaited only
        // after the mailbox opens.
        waitFor("the senders list", () -> server.store.redPacketSenders.containsKey(me().id));
        // Ids are compared as strings.
        assertTrue(server.store.redPacketSenders.get(me().id).contains(String.valueOf(ravi.id)));
    }

    /** The stored value of a column of the signed-in user's conversation with the given user. */
    static int contact(Store.User with, String column) {
        // Queries the contacts table for the one column where USER_ID equals the other user's id;
        // try-with-resources closes the cursor.
        try (Cursor c = PeanutOpenHelper.getInstance(app()).getReadableDatabase().query(
                ContactsDao.ContactsColumns.TABLE_NAME, new String[] {column},
                ContactsDao.ContactsColumns.USER_ID + " = ?", new String[] {String.valueOf(with.id)}, null, null, null)) {
            // Reads the first matching row as an int, or -1 when none exists; Ravi's stored VIP
            // level 1 gives 1.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
