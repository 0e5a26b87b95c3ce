/*
 * Robolectric tests that open another user's profile against the test server's Store and check
 * both the screen and what the store recorded. Each test seeds users, relations or photos in
 * server.store, signs in, and reaches the profile through profileFrom by way of My space's follow
 * lists. The helpers build on each other in order: profileFrom opens the profile, album goes from
 * its photo strip through the grid to the pager, and page returns the pager's visible fragment
 * view. secretPhotoPrice chains all three to reach the private-photo price dialog that the two
 * coin tests share.
 */
package com.midenix.pelrorel.one.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.one.chat.ChatJobsTest;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.attention.OneAttentionFollowActivity;
import com.midenix.pelrorel.service.PollingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.Store;

/** Another user's profile, opened from a user tile of My space's follow lists. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AppScreens {

    /** Opens the profile of the given row of My space's follow list (tab 0 followings, 1 fans). */
    static OneDetailActivity profileFrom(OneHomeActivity home, int list, int row) {
        // The follow-list entry is clicked on the Me tab, so the tab is selected first.
        meTab(home);
        click(home, R.id.attent_follower);
        OneAttentionFollowActivity follows = open(OneAttentionFollowActivity.class);
        // list 0 picks the followings RecyclerView; any other value picks the fans one.
        RecyclerView users = follows.findViewById(list == 0 ? R.id.attention_content : R.id.follow_content);
        // The wait needs more than row children, so row is a child index of the laid-out list; row
        // 0 needs at least one child.
        waitFor("the follow list", () -> users.getChildCount() > row);
        // The row's portrait is the view tapped to reach OneDetailActivity.
        users.getChildAt(row).findViewById(R.id.city_item_portrait).performClick();
        OneDetailActivity detail = open(OneDetailActivity.class);
        // The bottom layout becoming visible is taken as the sign that the profile has loaded
        // before idle() and the return.
        waitFor("the profile", () -> detail.findViewById(R.id.detail_bottom_layout).getVisibility() == View.VISIBLE);
        idle();
        return detail;
    }

    /**
     * Creates an account with the given nick and the tests' fixed password, with sex set to 1, the
     * value the tests give the women in their stories.
     */
    static Store.User woman(String nick) {
        Store.User u = account(nick, "pw123456", false);
        u.sex = 1;
        return u;
    }

    /** The profile shows the stored user and is counted as a visit; "next" walks the list. */
    @Test
    public void viewProfileAndWalkTheList() {
        Store.User asha = woman("Asha");
        Store.User lina = woman("Lina");
        // One interactList entry of type 3 is seeded before the profile opens; the call-button
        // check below runs against this data.
        server.store.profile(asha.id).put("interactList", JSON.parseArray("[{\"type\":3}]"));
        server.store.photos.add(new Store.Photo(asha.id, 2, "http://files.example/files/a.jpg", "Beach"));
        OneHomeActivity home = signIn("Ravi", 0);
        // Following both users in this order puts the first user at row 0, so "next" can walk to
        // the second.
        me().following.add(asha.id);
        me().following.add(lina.id);
        OneDetailActivity detail = profileFrom(home, 0, 0);
        assertEquals("Asha", text(detail, R.id.detail_nick));
        // The signed-in user is her one follower, so the count reads 1.
        assertEquals("1", text(detail, R.id.detail_attention_count));
        assertEquals("Photos (1)", text(detail, R.id.detail_pic_title));
        ImageView call = detail.findViewById(R.id.detail_conversation);
        waitFor("the call button", () -> call.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.one_detail_video, shadowOf(call.getDrawable()).getCreatedFromResId());
        // visits entries are arrays of visitor id, visited id and time; opening the profile must
        // add one with the signed-in user first.
        assertTrue(server.store.visits.stream().anyMatch(v -> v[0] == me().id && v[1] == asha.id));

        click(detail, R.id.one_detail_next);
        waitFor("the next profile", () -> text(detail, R.id.detail_nick).equals("Lina"));
        // Once the last user of the list is shown, the next button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.one_detail_next).getVisibility());
    }

    /** A woman says hi to a man who follows her; the greeting is stored, "chat" opens the chat, and his chat reads "Mira said hi". */
    @Test
    @Config(qualifiers = "h640dp") // a phone's height, as the chat tests: the list keeps room under its newest row
    public void sayHiThenChat() {
        Store.User ravi = account("Ravi", "pw123456", false);
        OneHomeActivity home = signIn("Mira", 1);
        // He follows her, so he is row 0 of her fans list (list 1).
        ravi.following.add(me().id);
        OneDetailActivity detail = profileFrom(home, 1, 0);
        assertEquals("Say hi", text(detail, R.id.one_info_say_layout));
        click(detail, R.id.one_info_say_layout);
        waitFor("the greeting", () -> text(detail, R.id.one_info_say_layout).equals("Go chat"));
        // The greeting is expected to be the first and only stored message.
        Store.Message hi = server.store.messages.get(0);
        assertEquals(me().id, hi.from);
        assertEquals(ravi.id, hi.to);
        // The same view, now labelled "Go chat", starts the chat on its second tap.
        click(detail, R.id.one_info_say_layout);
        Intent chat = started(OneChatNewActivity.class);
        // The chat gets a parcelable inbox bean under "key_inbox" whose user id is his id as a
        // string.
        assertEquals(String.valueOf(ravi.id), ((MessageInboxBean) chat.getParcelableExtra("key_inbox")).getUserId());

        // Her user is captured while she is still the signed-in user, before the session switches
        // to him.
        Store.User mira = me();
        OneHomeActivity hisHome = signIn(ravi);
        // PollingService is built and started by hand (start id 1) on his session before his chat
        // is opened and checked for the greeting.
        org.robolectric.Robolectric.buildService(PollingService.class).create().startCommand(0, 1);
        OneChatNewActivity his = ChatJobsTest.chatFrom(hisHome, mira, "Are you there?");
        waitFor("the greeting in his chat", () -> ChatJobsTest.chatShows(his, "Mira said hi"));
    }

    /** Following a user stores the relation, counts one more follower and greys the button. */
    @Test
    public void followFromTheProfile() {
        Store.User ravi = account("Ravi", "pw123456", false);
        OneHomeActivity home = signIn("Mira", 1);
        ravi.following.add(me().id);
        OneDetailActivity detail = profileFrom(home, 1, 0);
        // She does not follow him yet, so the button reads "Follow" and his count is 0.
        waitFor("the follow state", () -> text(detail, R.id.detail_attention).equals("Follow"));
        assertEquals("0", text(detail, R.id.detail_attention_count));
        click(detail, R.id.detail_attention_layout);
        waitFor("the follow", () -> text(detail, R.id.detail_attention).equals("Following"));
        assertEquals("1", text(detail, R.id.detail_attention_count));
        // After the follow the layout stops being clickable, so the follow cannot be repeated from
        // this screen.
        assertFalse(detail.findViewById(R.id.detail_attention_layout).isClickable());
        assertTrue(me().following.contains(ravi.id));
    }

    /** "more" → block, confirmed, is stored and a message to that user is refused; unblock undoes it. */
    @Test
    public void blockAndUnblock() {
        Store.User ravi = account("Ravi", "pw123456", false);
        OneHomeActivity home = signIn("Mira", 1);
        ravi.following.add(me().id);
        OneDetailActivity detail = profileFrom(home, 1, 0);
        click(detail, R.id.detail_nav_more);
        // In the more popup detail_report is the block item here; its label reads "Unblock" once
        // the user is blocked.
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.detail_report);
        click(ShadowDialog.getLatestDialog(), R.id.mydialog_confirm_btn);
        // blocks holds "blocker>blocked" strings of user ids.
        waitFor("the block", () -> server.store.blocks.contains(me().id + ">" + ravi.id));
        waitFor("the toast", () -> "Blocked".equals(ShadowToast.getTextOfLatestToast()));

        // After blocking, a greeting is still stored and the chat still opens; the refusal is
        // checked on the typed message below.
        click(detail, R.id.one_info_say_layout);
        waitFor("the greeting", () -> text(detail, R.id.one_info_say_layout).equals("Go chat"));
        click(detail, R.id.one_info_say_layout);
        OneChatNewActivity chat = open(OneChatNewActivity.class);
        // The wait for the getFollowStatus call lets the chat load the relation before the message
        // is sent.
        waitFor("the relation", () -> served("/relationship/getFollowStatus.dx"));
        idle();
        type(chat, R.id.chat_input_et, "Hello?");
        click(chat, R.id.chat_input_send_btn);
        assertEquals("You have blocked this user.", ShadowToast.getTextOfLatestToast());
        // After both the greeting and the refused send, only one message of type "10001" to him is
        // stored.
        assertEquals(1, server.store.messages.stream().filter(m -> m.to == ravi.id && m.type.equals("10001")).count());

        click(detail, R.id.detail_nav_more);
        View menu = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("Unblock", ((TextView) menu.findViewById(R.id.detail_report)).getText().toString());
        click(menu, R.id.detail_report);
        waitFor("the unblock", () -> server.store.blocks.isEmpty());
        waitFor("the toast", () -> "Unblocked".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** "more" → report → a reason stores the report with that reason. */
    @Test
    public void reportWithAReason() {
        Store.User asha = woman("Asha");
        OneHomeActivity home = signIn("Ravi", 0);
        me().following.add(asha.id);
        OneDetailActivity detail = profileFrom(home, 0, 0);
        click(detail, R.id.detail_nav_more);
        // In the more popup detail_cancel leads to the reasons popup, whose third reason is then
        // tapped.
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.detail_cancel);
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.p_more_report3);
        waitFor("the toast", () -> "Reported".equals(ShadowToast.getTextOfLatestToast()));
        // Reports are JSON objects: "to" holds the reported user's id and "type" holds the reason,
        // 3 for p_more_report3.
        assertEquals(asha.id, server.store.reports.get(0).getLongValue("to"));
        assertEquals(3, server.store.reports.get(0).getIntValue("type"));
    }

    /** Taps the first photo of the profile's public (or secret) strip, then the given cell of the grid. */
    static OneDetailAlbumActivity album(OneDetailActivity detail, boolean secret, int cell) {
        // secret picks the private strip, otherwise the public one.
        RecyclerView strip = detail.findViewById(secret ? R.id.detail_secret_picture : R.id.detail_total_picture);
        waitFor("the photo strip", () -> strip.getChildCount() > 0);
        // Only the strip's first photo is tapped; cell then picks the grid cell, so cell 1 opens
        // the second photo.
        strip.getChildAt(0).performClick();
        OneDetailPhotoActivity grid = open(OneDetailPhotoActivity.class);
        RecyclerView cells = grid.findViewById(R.id.recycler_view);
        waitFor("the photo grid", () -> cells.getChildCount() > cell);
        cells.getChildAt(cell).performClick();
        return open(OneDetailAlbumActivity.class);
    }

    /** The album page the pager shows. */
    static View page(OneDetailAlbumActivity album) {
        ViewPager pager = album.findViewById(R.id.detail_album_view_pager);
        // The tag follows the name format FragmentPagerAdapter gives its fragments,
        // "android:switcher:<pager id>:<item id>", which matches the current page when item ids
        // equal positions.
        return album.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.detail_album_view_pager + ":" + pager.getCurrentItem()).getView();
    }

    /** The photo strip opens the grid of the user's uploads, and a cell the pager with date and description. */
    @Test
    public void browseTheAlbum() {
        Store.User asha = woman("Asha");
        server.store.photos.add(new Store.Photo(asha.id, 2, "http://files.example/files/a.jpg", "Beach"));
        Store.Photo second = new Store.Photo(asha.id, 2, "http://files.example/files/b.jpg", "Mountains");
        server.store.photos.add(second);
        OneHomeActivity home = signIn("Ravi", 0);
        me().following.add(asha.id);
        // Grid cell 1 is the second seeded photo, so the counter reads 2 of 2 and the page shows
        // "Mountains".
        OneDetailAlbumActivity album = album(profileFrom(home, 0, 0), false, 1);
        assertEquals("Photos (2/2)", text(album, R.id.detail_album_num));
        View page = page(album);
        assertEquals("Mountains", ((TextView) page.findViewById(R.id.detail_album_show)).getText().toString());
        // The expected date is the photo's time formatted as yyyy-MM-dd in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(second.time)),
                ((TextView) page.findViewById(R.id.detail_album_date)).getText().toString());
    }

    /** A man (VIP, as after a purchase) opens a woman's private photo and taps it: the price dialog. */
    static Dialog secretPhotoPrice(int coins) {
        Store.User asha = woman("Asha");
        // Type 102 is the type a private upload stores (see uploadPhotoToAlbum); the description
        // is left empty.
        server.store.photos.add(new Store.Photo(asha.id, 102, "http://files.example/files/s.jpg", ""));
        OneHomeActivity home = signIn("Ravi", 0);
        me().following.add(asha.id);
        // The balance is set before the dialog opens, so the payment works on this amount.
        me().coins = coins;
        // The VIP flag 1 is saved under the signed-in user's id before the album opens.
        UserPreference.saveUserVip(UserPreference.getUserId(), 1);
        OneDetailAlbumActivity album = album(profileFrom(home, 0, 0), true, 0);
        page(album).findViewById(R.id.detail_album_picture).performClick();
        // A dialog must both exist and be showing; idle() then lets its content settle before it
        // is returned.
        waitFor("the price", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Paying the stored price in coins unlocks the private photo. */
    @Test
    public void unlockSecretPhotoWithCoins() {
        Dialog price = secretPhotoPrice(30);
        // The price line is the store's privatePhotoPrice followed by the coin unit string.
        assertEquals(server.store.privatePhotoPrice + app().getString(R.string.dongxinb),
                ((TextView) price.findViewById(R.id.consume_coin)).getText().toString());
        click(price, R.id.consume_go);
        waitFor("the payment", () -> server.store.unlocked.size() == 1);
        // The stored price is taken from the 30 coins; for example, a price of 10 would leave 20.
        assertEquals(30 - server.store.privatePhotoPrice, me().coins);
    }

    /** With too few coins the store refuses and the app offers coins instead. */
    @Test
    public void tooFewCoinsForSecretPhoto() {
        // For this test, 5 coins must be below privatePhotoPrice.
        click(secretPhotoPrice(5), R.id.consume_go);
        // The coin offer is recognised as a later dialog with no consume_go button, once the
        // balance has been requested.
        waitFor("the coin offer", () -> served("/v1/getBalance.dx") && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.consume_go) == null);
        assertTrue(server.store.unlocked.isEmpty());
        // The refused payment leaves the balance at 5 and unlocks nothing.
        assertEquals(5, me().coins);
    }
}
