/*
 * Robolectric tests drive the signed-in home screen's discovery tabs (recommend, near, online,
 * play, rank lists, interaction questions, send-to-all) against the stub server in stubserver.
 * Each test seeds server.store with users, gifts, adverts, offers, questions or quotas, signs in
 * as a man (sex 0) or a woman (sex 1), and acts on views and fragments. It then checks both the
 * screens started and what the stub server stored. Small helpers add records to the store and find
 * rows, texts, fragments and dialogs by walking view and fragment trees. Most tests seed the store
 * before signing in, so the first load after sign-in already sees the data.
 */
package com.midenix.pelrorel.one.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.chat.OneSendAllDialog;
import com.midenix.pelrorel.one.conversation.OneConversationJudgeDialog;
import com.midenix.pelrorel.one.detail.OneDetailActivity;
import com.midenix.pelrorel.one.detail.OneDetailBean;
import com.midenix.pelrorel.one.game.OneGameActivity;
import com.midenix.pelrorel.one.game.OneGameFragment;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.interaction.OneInteractionFragment;
import com.midenix.pelrorel.one.interaction.OneInteractionQuestionPresenter;
import com.midenix.pelrorel.one.interaction.dao.OneInteractionDao;
import com.midenix.pelrorel.one.interaction.v2.OneInteractionQuestionV2Activity;
import com.midenix.pelrorel.one.online.OneOnlineFragment;
import com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity;
import com.midenix.pelrorel.one.play.OnePlayFragment;
import com.midenix.pelrorel.one.play.OnePlayVoiceView;
import com.midenix.pelrorel.one.play.OneShortVideoPlayFragment;
import com.midenix.pelrorel.one.ranklist.OneCharmItemFragment;
import com.midenix.pelrorel.one.ranklist.OneMoneyFragment;
import com.midenix.pelrorel.one.ranklist.OneMoneyItemFragment;
import com.midenix.pelrorel.one.ranklist.OneRankListActivity;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseActivity;
import com.midenix.pelrorel.one.svideo.player.OneShortVideoPlayerActivity;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.one.wxnumber.OneWxNumberActivity;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.custome.HeaderViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import stubserver.Discovery;
import stubserver.Store;

/** The home discovery tabs' jobs from the signed-in home screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest extends AppScreens {

    /**
     * Adds a user other than the signed-in one; the password is fixed and the third account
     * argument is false, whereas the greeting test builds its own account with true. Sex follows
     * the tests' use: 0 for men, 1 for women.
     */
    private static Store.User other(String nick, int sex) {
        Store.User u = account(nick, "pw123456", false);
        u.sex = sex;
        return u;
    }

    /** The list's row at the given adapter position, once the list shows that many rows. */
    private static View row(View root, int listId, int position) {
        // Looks the list up once; the wait below then re-reads its adapter on every check, because
        // the adapter may still be null or empty right after sign-in.
        RecyclerView list = root.findViewById(listId);
        waitFor("row " + position, () -> {
            // Needs more than position items, so position 0 waits for at least one row; an unset
            // adapter counts as not ready rather than throwing.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return false;
            // A RecyclerView only binds holders for rows near the screen, so it scrolls first;
            // without this, rows past the first screen would never get a holder and the wait would
            // not end.
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Looks the holder up again after the wait; the row is only returned once it is bound, so
        // callers can read its child views at once.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The id must name a TextView in the row, or the cast throws; the CharSequence is turned into
     * a String so tests can compare it with equals.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A man sees the women the store holds; a tap opens their detail. */
    @Test
    public void recommendedUsersOpenTheirDetail() {
        // Vikram is a man and Ravi signs in as a man, so the recommend list is expected to hold
        // only the woman; the count check two lines down proves Vikram is left out.
        Store.User her = other("Asha", 1);
        other("Vikram", 0);
        OneHomeActivity home = signIn("Ravi", 0);
        View first = row(home.getWindow().getDecorView(), R.id.recommend_content_list, 0);
        assertEquals("Asha", text(first, R.id.recommend_item_nick));
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recommend_content_list)).getAdapter().getItemCount());
        first.performClick();
        Intent detail = started(OneDetailActivity.class);
        // The detail screen gets a list of OneDetailBean under "userIds", and the tapped user is
        // its first entry, with the id as a string.
        ArrayList<OneDetailBean> ids = detail.getParcelableArrayListExtra("userIds");
        assertEquals(String.valueOf(her.id), ids.get(0).id);
    }

    /** A man greets a woman of his city; the greeting is stored for her; not VIP, the row shows "greeted". */
    @Test
    public void sayHiToSameCityUserIsStored() {
        // Meera lives in Delhi and Asha in Pune like the signed-in man, so the city list is
        // expected to start with Asha.
        Store.User her = other("Asha", 1);
        her.city = "Pune";
        other("Meera", 1).city = "Delhi";
        Store.User me = account("Ravi", "pw123456", true);
        me.city = "Pune";
        OneHomeActivity home = signIn(me);
        View first = row(home.getWindow().getDecorView(), R.id.city_content_list, 0);
        assertEquals("Asha", text(first, R.id.city_item_nick));
        View chat = first.findViewById(R.id.city_item_chat);
        // The chat button's tag carries the row's greeting state: 2 before the greeting here, 0
        // once greeted (and no longer clickable); the woman's test below sees it turn to 1, after
        // which a tap opens the chat.
        assertEquals(2, Integer.parseInt(chat.getTag().toString()));
        chat.performClick();
        // The greeting goes to the stub server asynchronously, so the test waits for exactly one
        // stored message before reading index 0.
        waitFor("the greeting", () -> server.store.messages.size() == 1);
        Store.Message m = server.store.messages.get(0);
        assertEquals(me.id, m.from);
        assertEquals(her.id, m.to);
        // The tag changes only after the server answers, hence a second wait instead of reading it
        // right after the click.
        waitFor("the greeted row", () -> Integer.parseInt(chat.getTag().toString()) == 0);
        assertFalse(chat.isClickable());
    }

    /** A woman's hi (near tab): after her greeting the row turns to "chat" and a tap opens the chat. */
    @Test
    public void afterSayHiTheRowOpensTheChat() {
        // Ravi is the only other user, so the woman's near list holds just him and row 0 is his
        // row.
        Store.User him = other("Ravi", 0);
        OneHomeActivity home = signIn("Asha", 1);
        // The near list is on TAB_FOURTH for a woman; idle lets the tab switch and its fragment
        // settle before the row is looked up.
        home.setSelect(OneHomeActivity.TAB_FOURTH);
        idle();
        View first = row(home.getWindow().getDecorView(), R.id.city_content_list, 0);
        View chat = first.findViewById(R.id.city_item_chat);
        chat.performClick();
        // After the first tap the tag becomes 1, which the test reads as the row now offering
        // chat; the second tap below then opens the chat screen rather than greeting again.
        waitFor("the chat button", () -> Integer.parseInt(chat.getTag().toString()) == 1);
        assertTrue(served("/msg/sayHi.dx"));
        assertEquals(him.id, server.store.messages.get(0).to);
        // With the tag at 1, the same button starts OneChatNewActivity with a MessageInboxBean
        // whose receive id is Ravi's.
        chat.performClick();
        MessageInboxBean bean = started(OneChatNewActivity.class).getParcelableExtra("key_inbox");
        assertEquals(String.valueOf(him.id), bean.getReceiveId());
    }

    /** Each banner subType opens its target (web page, WeChat id, detail, browser, game); clicks are logged. */
    @Test
    public void bannersOpenTheirTargets() {
        // Five adverts with subTypes 1 to 5 each map to one kind of target; only subType 3 carries
        // a user id and subTypes 4 and 5 carry URLs, the others an empty string.
        Store.User her = other("Asha", 1);
        server.store.advert(1, 1, "");
        server.store.advert(1, 2, "");
        server.store.advert(1, 3, String.valueOf(her.id));
        server.store.advert(1, 4, "http://ads.example/offer");
        server.store.advert(1, 5, "http://games.example/lobby");
        // A fresh one-count latch is set before sign-in and counted down only after Asha is seen
        // in row 0, so the assertion on row 0 runs before the test starts waiting for the banner
        // row.
        Discovery.advertsHeld = new CountDownLatch(1);
        OneHomeActivity home = signIn("Ravi", 0);
        View top = home.getWindow().getDecorView();
        assertEquals("Asha", text(row(top, R.id.recommend_content_list, 0), R.id.recommend_item_nick));
        Discovery.advertsHeld.countDown();
        // Once the adverts arrive, row 0 becomes the banner row holding the ViewPager, and Asha's
        // row moves down.
        waitFor("the banner row", () -> row(top, R.id.recommend_content_list, 0).findViewById(R.id.advertise_view_pager) != null);
        ViewPager banner = row(top, R.id.recommend_content_list, 0).findViewById(R.id.advertise_view_pager);
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens started before the banner was tapped
        }
        // A sorted set collects one label per target kind, so repeated taps on the same advert add
        // nothing and the final comparison ignores order.
        Set<String> opened = new TreeSet<>();
        // The pager only holds a few children at a time, so it taps every child present, jumps
        // three items and repeats; it stops early once all five kinds are seen, or after ten
        // rounds.
        for (int i = 0; i < 10 && opened.size() < 5; i++) {
            for (int c = 0; c < banner.getChildCount(); c++) {
                banner.getChildAt(c).performClick();
                Intent next;
                while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                    if (next.getComponent() == null) {
                        opened.add(next.getAction() + " " + next.getDataString());
                    } else if (next.getComponent().getClassName().equals(OneDetailActivity.class.getName())) {
                        opened.add("detail " + next.getStringExtra("userData"));
                    } else if (next.getComponent().getClassName().equals(OneGameActivity.class.getName())) {
                        opened.add("game " + next.getStringExtra("url"));
                    } else {
                        opened.add(next.getComponent().getClassName());
                    }
                }
            }
            // A jump of three items without animation brings other adverts into the pager's
            // children; idle lets the pager lay them out before the next round of taps.
            banner.setCurrentItem(banner.getCurrentItem() + 3, false);
            idle();
        }
        // The five expected labels: the web page and WeChat-id screens by class name, the detail
        // by Asha's id, the browser by action and URL, the game by its URL.
        assertEquals(new TreeSet<>(Arrays.asList(OneAdvertiseActivity.class.getName(),
                OneWxNumberActivity.class.getName(), "detail " + her.id, Intent.ACTION_VIEW + " http://ads.example/offer",
                "game http://games.example/lobby")), opened);
        // Each banner tap is expected to log an entry tagged recommend_click_count; the count is
        // at least five, because the loop may tap the same advert more than once.
        waitFor("the click logs", () -> server.store.logs.stream()
                .filter(l -> "recommend_click_count".equals(l.getString("startTag"))).count() >= 5);
    }

    /**
     * Adds a gift record straight to the store with the current time, which the rank lists sum by
     * receiver (charm) and by sender (rich).
     */
    private static void gift(Store.User from, Store.User to, String name, int coins) {
        Store.Gift g = new Store.Gift();
        g.from = from.id;
        g.to = to.id;
        g.giftName = name;
        g.coins = coins;
        g.time = System.currentTimeMillis();
        server.store.gifts.add(g);
    }

    /** The first shown fragment of the given class, looked for in the screen and its pages. */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> cls) {
        // Depth-first search over the given fragments and their child fragment managers, since
        // pages of a ViewPager inside a fragment live in that fragment's child manager.
        for (Fragment f : fragments) {
            // Fragment manager lists can hold null slots for removed fragments, so those are
            // skipped.
            if (f == null) continue;
            if (cls.isInstance(f)) return cls.cast(f);
            T inner = fragment(f.getChildFragmentManager().getFragments(), cls);
            if (inner != null) return inner;
        }
        // Null when no fragment of the class is attached anywhere, so a caller that chains getView
        // would throw.
        return null;
    }

    /** The charm and rich lists rank what the store's gifts give; the gift tab shows its rule. */
    @Test
    public void rankListsComeFromGifts() {
        Store.User asha = other("Asha", 1);
        Store.User meera = other("Meera", 1);
        Store.User vikram = other("Vikram", 0);
        Store.User arun = other("Arun", 0);
        // Worked sums: charm (received) gives Asha 100 and Meera 30 + 20 = 50; rich (sent) gives
        // Vikram 100 + 20 = 120 and Arun 30. Those are the numbers the assertions below expect.
        gift(vikram, asha, "Rose", 100);
        gift(arun, meera, "Rose", 30);
        gift(vikram, meera, "Kiss", 20);
        OneHomeActivity home = signIn("Ravi", 0);
        click(home, R.id.ranking_list);
        OneRankListActivity ranks = open(OneRankListActivity.class);
        List<Fragment> pages = ranks.getSupportFragmentManager().getFragments();
        View charm = fragment(pages, OneCharmItemFragment.class).getView();
        // Row 0 of the charm list is the top entry with its own head views, so it is read through
        // rank_head_* ids while later rows use rank_* ids.
        View first = row(charm, R.id.charm_recycler, 0);
        assertEquals("Asha", text(first, R.id.rank_head_nick));
        assertEquals("100", text(first, R.id.rank_head_count));
        View second = row(charm, R.id.charm_recycler, 1);
        assertEquals("Meera", text(second, R.id.rank_nick));
        assertEquals("50", text(second, R.id.rank_count));
        View rich = fragment(pages, OneMoneyItemFragment.class).getView();
        assertEquals("Vikram", text(row(rich, R.id.charm_recycler, 0), R.id.rank_head_nick));
        // The rich list reuses the charm_recycler id and the same head row ids for its first
        // place.
        assertEquals("120", text(row(rich, R.id.charm_recycler, 0), R.id.rank_head_count));
        ((ViewPager) ranks.findViewById(R.id.rank_list_content)).setCurrentItem(3);
        idle();
        // Page 3 of the rank pager is where the gift rule button is expected to be; idle runs
        // first so the page is shown before the click.
        click(ranks, R.id.rank_gift_rule);
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        assertTrue(shown(rule.getWindow().getDecorView(), ranks.getString(R.string.rank_rule)));
    }

    /** The rich list's week page ranks a gift of two days ago, which its day page leaves out. */
    @Test
    public void richWeekPageRanksTheWholeWeek() {
        // Both users are created inline; Vikram sends Asha 100 coins.
        gift(other("Vikram", 0), other("Asha", 1), "Rose", 100);
        // Moves the gift back two days: 2 × 24 × 3600 × 1000 = 172,800,000 ms, so it falls outside
        // a one-day page but inside the week page.
        server.store.gifts.get(0).time -= 2 * 24 * 3600 * 1000L;
        OneMoneyFragment money = new OneMoneyFragment();
        // commitNow attaches the fragment at once, so its view and pager exist on the next line.
        signIn("Ravi", 0).getSupportFragmentManager().beginTransaction().add(android.R.id.content, money).commitNow();
        ViewPager pager = money.getView().findViewById(R.id.money_content);
        pager.setCurrentItem(1);
        idle();
        // The week fragment comes from the adapter's getItem(1) and its view is read after idle;
        // the list is then expected to rank Vikram first.
        View week = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("Vikram", text(row(week, R.id.charm_recycler, 0), R.id.rank_head_nick));
    }

    /** The rank lists in Arabic: the pages run the other way, and the gift tab still opens the gift list. */
    @Test
    @Config(qualifiers = "ar")
    public void arabicRankTabsOpenTheListTheyName() {
        // With the ar qualifier the layout runs right to left, and the test checks that tabs
        // chosen by their text still reach the matching page.
        OneHomeActivity home = signIn("Ravi", 0);
        click(home, R.id.ranking_list);
        OneRankListActivity ranks = open(OneRankListActivity.class);
        // Clicks the tabs by their localised titles, charm first and then gift, so a mix-up of
        // page order would leave the gift rule hidden.
        clickText(ranks.getWindow().getDecorView(), ranks.getString(R.string.meilb));
        idle();
        clickText(ranks.getWindow().getDecorView(), ranks.getString(R.string.liwgm));
        idle();
        assertTrue(ranks.findViewById(R.id.rank_gift_rule).isShown());
    }

    /** The near tab in Arabic: its lobby title opens the lobby page. */
    @Test
    @Config(qualifiers = "ar")
    public void arabicNearTabsOpenThePageTheyName() {
        // A woman signs in so the near tab (TAB_FOURTH) holds the lobby page; the pager and tab
        // strip are read after idle.
        OneHomeActivity home = signIn("Asha", 1);
        home.setSelect(OneHomeActivity.TAB_FOURTH);
        idle();
        ViewPager pager = home.findViewById(R.id.near_view_pager);
        // Taps the lobby title in the tab strip, then asks the adapter for the item at the pager's
        // current position, which must be the game fragment.
        clickText(home.findViewById(R.id.near_tab_indictor), home.getString(R.string.play_lobby));
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(page instanceof OneGameFragment);
    }

    /** A woman's online tab lists the men the store marks online first; chat and detail open. */
    @Test
    public void onlineUsersOpenChatAndDetail() {
        // Arun is a man but is not added to store.online, while Ravi is, so only Ravi is expected
        // in row 0 of the woman's online list.
        other("Arun", 0);
        Store.User ravi = other("Ravi", 0);
        server.store.online.add(ravi.id);
        OneHomeActivity home = signIn("Asha", 1);
        home.setSelect(OneHomeActivity.TAB_SECOND);
        View first = row(home.getWindow().getDecorView(), R.id.account_online_content, 0);
        assertEquals("Ravi", text(first, R.id.account_online_nickname));
        // The same row gives two targets: the chat button opens the chat with Ravi, and the
        // portrait opens his detail by id as a string under "userData".
        click(first, R.id.account_online_chat);
        MessageInboxBean bean = started(OneChatNewActivity.class).getParcelableExtra("key_inbox");
        assertEquals(String.valueOf(ravi.id), bean.getReceiveId());
        click(first, R.id.account_online_portrait);
        assertEquals(String.valueOf(ravi.id), started(OneDetailActivity.class).getStringExtra("userData"));
    }

    /** A woman calls and chats online men within the day's quota the store keeps; at zero the code's message. */
    @Test
    public void grabOrdersWithinTheDailyQuota() {
        other("Arun", 0);
        Store.User ravi = other("Ravi", 0);
        server.store.online.add(ravi.id);
        // The day's grab quota starts at three; each chat, voice or video grab below takes one.
        server.store.grabQuota = 3;
        OneHomeActivity home = signIn("Asha", 1);
        ((ViewPager) home.findViewById(R.id.one_account_recommend_viewpager)).setCurrentItem(1);
        idle();
        // The online page sits at index 1 of the recommend pager; it is found by fragment class
        // because it lives in a child fragment manager.
        View root = fragment(home.getSupportFragmentManager().getFragments(), OneOnlineFragment.class).getView();
        // Row 0 of this list is a counter row, not a user, so users start at row 1 and the list
        // holds two items for one online man.
        assertEquals("Left today: 3 times", text(row(root, R.id.online_recycler, 0), R.id.online_count));
        RecyclerView list = root.findViewById(R.id.online_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        View man = row(root, R.id.online_recycler, 1);
        assertEquals("Ravi", text(man, R.id.online_nickname));
        click(man, R.id.online_chat);
        MessageInboxBean bean = started(OneChatNewActivity.class).getParcelableExtra("key_inbox");
        assertEquals(String.valueOf(ravi.id), bean.getReceiveId());
        // The counter updates only after the server counts the grab, hence waits: 3 after load, 2
        // after chat, 1 after the voice call, 0 after video.
        waitFor("2 left", () -> text(row(root, R.id.online_recycler, 0), R.id.online_count).equals("Left today: 2 times"));
        click(row(root, R.id.online_recycler, 1), R.id.online_phone);
        // The voice button is expected to reach the call-status endpoint before the counter drops.
        waitFor("the voice call start", () -> served("/v1/getCallStatus.dx"));
        waitFor("1 left", () -> text(row(root, R.id.online_recycler, 0), R.id.online_count).equals("Left today: 1 times"));
        click(row(root, R.id.online_recycler, 1), R.id.online_video);
        waitFor("0 left", () -> text(row(root, R.id.online_recycler, 0), R.id.online_count).equals("Left today: 0 times"));
        // The store records three grabs for the single woman who grabbed, matching the quota used.
        assertEquals(3, (int) server.store.grabbed.values().iterator().next());
        // At zero the chat button does not open a chat; the expected result is the toast text
        // instead.
        click(row(root, R.id.online_recycler, 1), R.id.online_chat);
        assertEquals("No grabs left today.", ShadowToast.getTextOfLatestToast());
    }

    /** A man answers a question; the answer is stored (server and device) and the users with the same answer show. */
    @Test
    public void interactionAnswerShowsUsersWithTheSameAnswer() {
        // The question holds two answers keyed by id; coffee is taken as the first key in the
        // map's iteration order, and the answers screen below is expected to list it first.
        Store.Question q = server.store.question("Coffee or tea?", "Coffee", "Tea");
        int coffee = q.answers.keySet().iterator().next();
        Store.User asha = other("Asha", 1);
        // Stored answers are keyed by "userId questionId", so Asha's answer makes one person for
        // coffee before Ravi answers.
        server.store.answers.put(asha.id + " " + q.id, coffee);
        OneHomeActivity home = signIn("Ravi", 0);
        home.setSelect(OneHomeActivity.TAB_FOURTH);
        View tab = fragment(home.getSupportFragmentManager().getFragments(), OneInteractionFragment.class).getView();
        // The question is read from row 1 of the interaction list rather than row 0.
        View question = row(tab, R.id.recycler_view, 1);
        assertEquals("Coffee or tea?", text(question, R.id.title));
        question.performClick();
        OneInteractionQuestionV2Activity screen = open(OneInteractionQuestionV2Activity.class);
        ViewGroup answers = screen.findViewById(R.id.container);
        waitFor("the answers", () -> answers.getChildCount() == 2);
        // The counts are read before Ravi answers: 1 for coffee (Asha) and 0 for tea.
        assertEquals("1 people", text(answers.getChildAt(0), R.id.num_of_people));
        assertEquals("0 people", text(answers.getChildAt(1), R.id.num_of_people));
        click(answers.getChildAt(0), R.id.ans_layout);
        // Two stored answers mean Ravi's was added under his own key next to Asha's; the device
        // copy from OneInteractionDao must hold the same id.
        waitFor("the stored answer", () -> server.store.answers.size() == 2);
        assertEquals(coffee, (int) server.store.answers.get(me().id + " " + q.id));
        assertEquals(coffee, OneInteractionDao.getAnsId(q.id));
        // After answering, row 0 of the result list is Asha, the one user with the same answer,
        // and a tap opens her detail.
        row(screen.getWindow().getDecorView(), R.id.recycler_view, 0).performClick();
        assertEquals(String.valueOf(asha.id), started(OneDetailActivity.class).getStringExtra("userData"));
    }

    /** Another user on this device answers the same question, then changes the answer: each keeps their own, latest one. */
    @Test
    public void eachUserOnThisDeviceKeepsTheirLatestAnswer() {
        // Runs through the presenter directly, with no screen, to check how device-stored answers
        // follow the signed-in user.
        Store.Question q = server.store.question("Coffee or tea?", "Coffee", "Tea");
        Iterator<Integer> ids = q.answers.keySet().iterator();
        // Takes the two answer ids in the map's iteration order, one for each choice.
        int coffee = ids.next(), tea = ids.next();
        OneInteractionQuestionPresenter presenter = new OneInteractionQuestionPresenter();
        signIn("Ravi", 0);
        presenter.saveSelectAns(q.id, coffee, 0);
        // A second sign-in on the same device; the reads below happen as Dev, and expect Dev's
        // answer, not the coffee Ravi saved.
        signIn("Dev", 0);
        presenter.saveSelectAns(q.id, tea, 0);
        assertEquals(tea, OneInteractionDao.getAnsId(q.id));
        // Saving again for the same question replaces the earlier answer, so the read gives coffee
        // rather than tea.
        presenter.saveSelectAns(q.id, coffee, 0);
        assertEquals(coffee, OneInteractionDao.getAnsId(q.id));
    }

    /** The "N new" banner shows over the home screen; a tap opens the mailbox, a wish banner the wish page. */
    @Test
    public void newCountBannerOpensMailboxOrWishes() {
        OneHomeActivity home = signIn("Asha", 1);
        home.setSelect(OneHomeActivity.TAB_SECOND);
        idle();
        // Sends the header broadcast with arguments 1 and 3, which the test expects to show "3
        // people liked you" on the HeaderViewNew.
        IntentUtils.sendHeadViewBroadcast(1, 3);
        idle();
        HeaderViewNew banner = find(home.getWindow().getDecorView(), HeaderViewNew.class);
        assertTrue(banner.isShown());
        ((View) shownText(banner, "3 people liked you").getParent()).performClick();
        idle();
        assertEquals(OneHomeActivity.TAB_MESSAGE, home.getCurrentTab());
        assertFalse(banner.isShown());
        home.setSelect(OneHomeActivity.TAB_SECOND);
        idle();
        // The four-argument form carries the banner text itself; tapping it is expected to open
        // the wish tab.
        IntentUtils.sendHeadViewBroadcast(3, 0, "2 new wishes", 1);
        idle();
        ((View) shownText(banner, "2 new wishes").getParent()).performClick();
        idle();
        assertEquals(OneHomeActivity.TAB_WISH, home.getCurrentTab());
    }

    /**
     * Depth-first search that checks the root itself first, then each child in order; returns the
     * first view of the class or null.
     */
    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Stores the media bytes under the file name, so the stub server can serve them, and adds an
     * offer for the woman with an 8-second length.
     */
    private static Store.Offer offer(Store.User woman, int type, String text, String file, byte[] data) {
        server.store.files.put(file, data);
        Store.Offer f = new Store.Offer();
        f.userId = woman.id;
        f.type = type;
        f.text = text;
        f.file = file;
        f.seconds = 8;
        server.store.offers.add(f);
        return f;
    }

    /**
     * Looks at the platform (android.app) fragment manager, not the support one, where the VIP
     * judge dialog is expected; true only while its dialog shows.
     */
    private static boolean judgeDialogShown(Activity a) {
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof OneConversationJudgeDialog && ((OneConversationJudgeDialog) f).getDialog().isShowing()) return true;
        }
        return false;
    }

    /** The play tab lists the women offering voice chat; the preview clip plays; not VIP, the bottom bar shows the code's VIP dialog. */
    @Test
    public void playTabListsWomenOfferingVoiceChat() {
        // The play list expects only the type 201 offer, while the short-video test below draws
        // from a type 301 offer.
        Store.User asha = other("Asha", 1);
        offer(asha, 201, "Let's talk", "asha.mp3", new byte[] {1, 2, 3});
        offer(other("Meera", 1), 301, "My video", "meera.mp4", new byte[] {4, 5, 6});
        OneHomeActivity home = signIn("Ravi", 0);
        // Waits until the signed-in user counts as a man, before the play tab is opened.
        waitFor("his profile", ToolsUtil::isMan);
        // Grants storage writing ahead, since the clip is downloaded before it plays.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.setSelect(OneHomeActivity.TAB_SECOND);
        idle();
        ((ViewPager) home.findViewById(R.id.play_viewpager)).setCurrentItem(1, false);
        View list = fragment(home.getSupportFragmentManager().getFragments(), OnePlayFragment.class).getView();
        View first = row(list, R.id.play_content_list, 0);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.play_content_list)).getAdapter().getItemCount());
        assertEquals("Asha", text(first, R.id.play_item_nickname));
        assertEquals("Let's talk", text(first, R.id.play_item_desc));
        OnePlayVoiceView voice = first.findViewById(R.id.emotion_voice_play);
        assertTrue(voice.getUrl().endsWith("/files/asha.mp3"));
        // Gives every clip an 8000 ms length, matching the offer's 8 seconds, so the shadow media
        // player can prepare and start it.
        ShadowMediaPlayer.setMediaInfoProvider(clip -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        idle();
        ((RecyclerView) list.findViewById(R.id.play_content_list)).scrollBy(0, voice.getTop());
        tap(voice, R.id.voice_play_layout);
        // Playing starts with a download of the clip from the stub server's /files path, which the
        // test waits for before checking isPlay.
        waitFor("the clip's download", () -> served("/files/asha.mp3"));
        idle();
        assertTrue(voice.isPlay());
        // The bottom bar must be on the window before it is tapped; being not VIP, the tap shows
        // the judge dialog.
        assertTrue(onWindow(first.findViewById(R.id.play_item_bottom_image)));
        tap(first, R.id.play_item_bottom_layout);
        assertTrue(judgeDialogShown(home));
    }

    /** A short video plays the file the store serves; the avatar opens the detail; not VIP, the call button shows the VIP dialog. */
    @Test
    public void shortVideoPlaysAndLeadsToItsAuthor() throws Exception {
        Store.User meera = other("Meera", 1);
        offer(meera, 301, "My video", "meera.mp4", new byte[] {4, 5, 6});
        // Grants audio and camera permissions ahead, so the call button's VIP check shows the
        // judge dialog rather than a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        OneHomeActivity home = signIn("Ravi", 0);
        home.setSelect(OneHomeActivity.TAB_SECOND);
        idle();
        View list = fragment(home.getSupportFragmentManager().getFragments(), OneShortVideoPlayFragment.class).getView();
        click(row(list, R.id.play_content_list, 0), R.id.play_image);
        OneShortVideoPlayerActivity player = open(OneShortVideoPlayerActivity.class);
        VideoView video = player.findViewById(R.id.videoview);
        // The shadow keeps the URI set on the VideoView; opening it reads the file from the stub
        // server.
        String uri = shadowOf(video).getVideoURIString();
        try (InputStream in = new URL(uri).openStream()) {
            // The stored file holds three bytes, so one read into an eight-byte buffer is expected
            // to return 3.
            assertEquals(3, in.read(new byte[8]));
        }
        // The shadow video view reports START once playback was asked for.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertTrue(shownText(player.getWindow().getDecorView(), "My video") != null);
        tap(player, R.id.icon);
        assertEquals(String.valueOf(meera.id), started(OneDetailActivity.class).getStringExtra("userData"));
        tap(player, R.id.btn);
        assertTrue(judgeDialogShown(player));
    }

    /** The near tab's lobby page loads; its bridge gives the signed-in user's data and opens the pay page. */
    @Test
    public void gameLobbyBridgeGivesUserAndOpensPay() throws Exception {
        OneHomeActivity home = signIn("Asha", 1);
        home.setSelect(OneHomeActivity.TAB_FOURTH);
        idle();
        ((ViewPager) home.findViewById(R.id.near_view_pager)).setCurrentItem(1);
        idle();
        // The lobby is a WebView on page 1 of the near pager, loaded with the lobby URL.
        WebView web = fragment(home.getSupportFragmentManager().getFragments(), OneGameFragment.class).getView()
                .findViewById(R.id.game_tab_content);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://lobby.example/pp-casino/index.html"));
        // The bridge is registered on the WebView under the name "pp"; its methods are called by
        // reflection because they are not public.
        Object pp = shadowOf(web).getJavascriptInterface("pp");
        Method getUserInfo = pp.getClass().getDeclaredMethod("getUserInfo");
        getUserInfo.setAccessible(true);
        // getUserInfo returns a JSON string; token and userId must match the signed-in user, and
        // vip is 0 for this account.
        JSONObject info = JSON.parseObject((String) getUserInfo.invoke(pp));
        assertEquals(me().token, info.getString("token"));
        assertEquals(String.valueOf(me().id), info.getString("userId"));
        assertEquals(0, info.getIntValue("vip"));
        Method charge = pp.getClass().getDeclaredMethod("charge", int.class);
        charge.setAccessible(true);
        // charge(1) is expected to start the H5 pay screen for a result, with request code 291.
        charge.invoke(pp, 1);
        ShadowActivity.IntentForResult pay = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(OnePayH5Activity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(291, pay.requestCode);
    }

    /**
     * The send-all dialog is also a platform fragment; the first one found is returned, or null if
     * none is attached.
     */
    private static OneSendAllDialog sendAllDialog(Activity a) {
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof OneSendAllDialog) return (OneSendAllDialog) f;
        }
        return null;
    }

    /** "send to everyone" opens the chat in send-all mode; one message is stored for each woman; the counter goes down. */
    @Test
    public void sendToAllStoresOneMessagePerReceiver() {
        // Two women and one man besides Ravi, so a send to all is expected to store exactly two
        // messages, one for each woman.
        Store.User asha = other("Asha", 1);
        Store.User meera = other("Meera", 1);
        other("Vikram", 0);
        OneHomeActivity home = signIn("Ravi", 0);
        click(home, R.id.recommend_send_all);
        View dialog = sendAllDialog(home).getView();
        // The button shows the day's remaining group sends; it starts at 3.
        assertEquals("Send to everyone (3 left)", text(dialog, R.id.send_confirm_btn));
        click(dialog, R.id.send_confirm_btn);
        OneChatNewActivity chat = open(OneChatNewActivity.class);
        // The chat screen is told by the "from" extra FLAG_SEND_ALL that it sends to everyone
        // rather than to one receiver.
        assertEquals("FLAG_SEND_ALL", chat.getIntent().getStringExtra("from"));
        type(chat, R.id.chat_input_et, "Hello everyone");
        click(chat, R.id.chat_input_send_btn);
        // The set of receivers must equal exactly the two women, each with the same content and
        // sender, so no message goes to the man.
        waitFor("the messages", () -> server.store.messages.size() == 2);
        Set<Long> to = new TreeSet<>();
        for (Store.Message m : server.store.messages) {
            assertEquals("Hello everyone", m.content);
            assertEquals(me().id, m.from);
            to.add(m.to);
        }
        assertEquals(new TreeSet<>(Arrays.asList(asha.id, meera.id)), to);
        // One group send brings the counter from 3 to 2, and the dialog opened again shows "2
        // left".
        waitFor("the counter", () -> Utils.getSendAllMsgCount() == 2);
        chat.finish();
        click(home, R.id.recommend_send_all);
        assertEquals("Send to everyone (2 left)", text(sendAllDialog(home).getView(), R.id.send_confirm_btn));
    }

    /** Send to all at zero: the day's group sends are used up, so the dialog's button is off with the code's text. */
    @Test
    public void sendToAllAtZeroIsRefused() {
        OneHomeActivity home = signIn("Ravi", 0);
        // Calls the save as many times as the daily limit allows, which uses up the count before
        // the dialog opens.
        for (int i = 0; i < Utils.SEND_ALL_MSG_TIMES; i++) Utils.saveSendAllMsgCount();
        click(home, R.id.recommend_send_all);
        TextView send = sendAllDialog(home).getView().findViewById(R.id.send_confirm_btn);
        // At zero the button is disabled and its text changes to the in-progress wording instead
        // of a count.
        assertFalse(send.isEnabled());
        assertEquals("Sending to everyone…", send.getText().toString());
    }

    private static boolean shown(View root, String text) {
        // contentEquals compares the CharSequence without turning it into a String; a matching
        // TextView returns whether it is shown, and a hidden match lets the search go on through
        // its siblings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.isShown();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The first shown match anywhere below ends the search with true; false means no
                // matching TextView is shown.
                if (shown(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
