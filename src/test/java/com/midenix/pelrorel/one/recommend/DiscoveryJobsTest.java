package com.midenix.pelrorel.one.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.detail.OneDetailActivity;
import com.midenix.pelrorel.one.detail.OneDetailBean;
import com.midenix.pelrorel.one.home.OneHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.Store;

/** The home discovery tabs' jobs (C1-C12) from the signed-in home screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest extends AppScreens {

    private static Store.User other(String nick, int sex) {
        Store.User u = account(nick, "pw123456", false);
        u.sex = sex;
        return u;
    }

    /** The list's row at the given adapter position, once the list shows that many rows. */
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** C1: a man sees the women the store holds; a tap opens their detail. */
    @Test
    public void recommendedUsersOpenTheirDetail() {
        Store.User her = other("Asha", 1);
        other("Vikram", 0);
        OneHomeActivity home = signIn("Ravi", 0);
        View first = row(home.getWindow().getDecorView(), R.id.recommend_content_list, 0);
        assertEquals("Asha", text(first, R.id.recommend_item_nick));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recommend_content_list)).getAdapter().getItemCount());
        first.performClick();
        Intent detail = started(OneDetailActivity.class);
        ArrayList<OneDetailBean> ids = detail.getParcelableArrayListExtra("userIds");
        assertEquals(String.valueOf(her.id), ids.get(0).id);
    }

    /** C2: a man greets a woman of his city; the greeting is stored for her; not VIP, the row shows "greeted". */
    @Test
    public void sayHiToSameCityUserIsStored() {
        Store.User her = other("Asha", 1);
        her.city = "Pune";
        other("Meera", 1).city = "Delhi";
        Store.User me = account("Ravi", "pw123456", true);
        me.city = "Pune";
        OneHomeActivity home = signIn(me);
        View first = row(home.getWindow().getDecorView(), R.id.city_content_list, 0);
        assertEquals("Asha", text(first, R.id.city_item_nick));
        View chat = first.findViewById(R.id.city_item_chat);
        assertEquals(2, Integer.parseInt(chat.getTag().toString()));
        chat.performClick();
        waitFor("the greeting", () -> server.store.messages.size() == 1);
        Store.Message m = server.store.messages.get(0);
        assertEquals(me.id, m.from);
        assertEquals(her.id, m.to);
        waitFor("the greeted row", () -> Integer.parseInt(chat.getTag().toString()) == 0);
        assertFalse(chat.isClickable());
    }

    /** C2 for a woman (near tab): after her greeting the row turns to "chat" and a tap opens the chat. */
    @Test
    public void afterSayHiTheRowOpensTheChat() {
        Store.User him = other("Ravi", 0);
        OneHomeActivity home = signIn("Asha", 1);
        home.setSelect(OneHomeActivity.TAB_FOURTH);
        idle();
        View first = row(home.getWindow().getDecorView(), R.id.city_content_list, 0);
        View chat = first.findViewById(R.id.city_item_chat);
        chat.performClick();
        waitFor("the chat button", () -> Integer.parseInt(chat.getTag().toString()) == 1);
        assertTrue(served("/msg/sayHi.dx"));
        assertEquals(him.id, server.store.messages.get(0).to);
        chat.performClick();
        MessageInboxBean bean = started(OneChatNewActivity.class).getParcelableExtra("key_inbox");
        assertEquals(String.valueOf(him.id), bean.getReceiveId());
    }
}
