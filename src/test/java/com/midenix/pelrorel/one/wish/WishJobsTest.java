package com.midenix.pelrorel.one.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.online.OneRobPacketDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Red packets and wishes (H1-H6), from the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class WishJobsTest extends AppScreens {

    /** A man of the store (on another device) who has put a red packet on offer. */
    private static Store.User manWithRedPacket(String nick) {
        Store.User man = account(nick, "pw123456", false);
        man.city = "Pune";
        Store.RedPacket p = new Store.RedPacket();
        p.from = man.id;
        server.store.redPackets.add(p);
        return man;
    }

    /** The row of the list (by id) that shows the given text, once the list shows it. */
    private static View row(View root, int listId, String text) {
        final View[] found = new View[1];
        waitFor("a row showing " + text, () -> {
            RecyclerView list = (RecyclerView) root.findViewById(listId);
            if (list == null || !list.isShown()) return false;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static OneRobPacketDialog grab(OneHomeActivity home, String nick) {
        View row = row(home.getWindow().getDecorView(), R.id.online_recycler, nick);
        click(row, R.id.online_chat);
        waitFor("the red-packet dialog", () -> home.getFragmentManager().findFragmentByTag("") instanceof OneRobPacketDialog);
        return (OneRobPacketDialog) home.getFragmentManager().findFragmentByTag("");
    }

    @Test
    public void womanGrabsARedPacketAndAnswersItInTheChat() {
        Store.User man = manWithRedPacket("Omar");
        OneHomeActivity home = signIn("Lina", 1);
        OneRobPacketDialog dialog = grab(home, "Omar");
        assertTrue(served("/v2/redPacket/grabRedPacketMember.dx"));

        type(dialog.getDialog(), R.id.rob_pop_answer, "Hello Omar");
        click(dialog.getDialog(), R.id.rob_pop_chat);
        assertNotNull(started(OneChatNewActivity.class));
        Store.Message answer = server.store.messages.get(0);
        assertEquals(me().id, answer.from);
        assertEquals(man.id, answer.to);
        assertEquals("Hello Omar", answer.content);
        assertEquals(Integer.valueOf(server.store.redPacketPoints), server.store.points.get(me().id));
    }

    @Test
    public void aRedPacketAnswerStopsAtTwentyCharacters() {
        manWithRedPacket("Omar");
        OneHomeActivity home = signIn("Lina", 1);
        OneRobPacketDialog dialog = grab(home, "Omar");
        type(dialog.getDialog(), R.id.rob_pop_answer, "This answer is longer than twenty characters");
        assertEquals("This answer is longe", ((TextView) dialog.getDialog().findViewById(R.id.rob_pop_answer)).getText().toString());
        assertEquals(home.getString(R.string.zuids), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWishWallShowsTheRepliesTheStoreHolds() {
        Store.User man = account("Omar", "pw123456", false);
        Store.User girl = account("Maya", "pw123456", false);
        girl.sex = 1;
        Store.Wish wish = new Store.Wish();
        wish.from = man.id;
        wish.content = "Sing me a song";
        Store.WishReply reply = new Store.WishReply();
        reply.from = girl.id;
        reply.mediaType = 3;
        reply.audioTime = 7;
        wish.replies.add(reply);
        server.store.wishes.add(wish);
        OneHomeActivity home = signIn("Ravi", 0);
        home.setSelect(OneHomeActivity.TAB_WISH);
        View row = row(home.getWindow().getDecorView(), R.id.wish_wall_recycler, "Sing me a song");
        assertTrue(served("/v2/getWishWallList.dx"));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.wish_wall_see).getVisibility());
    }
}
