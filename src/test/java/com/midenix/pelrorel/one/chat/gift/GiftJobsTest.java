package com.midenix.pelrorel.one.chat.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.adapter.gift.GiftGridAdapter;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.model.bean.Gift;
import com.midenix.pelrorel.one.chat.ChatJobsTest;
import com.midenix.pelrorel.one.chat.MailboxJobsTest;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.conversation.OneConversationJudgeDialog;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity;
import com.midenix.pelrorel.one.replugin.voice.OneGiftDialogHolderActivity;
import com.midenix.pelrorel.one.replugin.voice.OneVoiceBroadCastReceiver;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.view.custome.SendOneGiftNoWriteDialog;
import com.midenix.pelrorel.view.widget.PlayGifDialog;
import com.midenix.pelrorel.view.widget.SendoneGiftDialog;
import com.midenix.pelrorel.view.widget.SendoneHeartGiftDialog;
import com.pelrorel.voice1v1call.CallBroadcasts;
import com.pelrorel.voice1v1call.VoiceChatViewActivity;
import com.pelrorel.voice1v1call.video.VideoChatViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The gift jobs: the store's gifts, given with coins that move in the store. */
@RunWith(RobolectricTestRunner.class)
// A phone's height: the chat list keeps 96dp under its newest row for the floating icons.
@Config(qualifiers = "h640dp")
public class GiftJobsTest extends AppScreens {

    /** A VIP man with the given coins, in a chat opened from a woman's message. */
    static OneChatNewActivity vipChat(int coins, Store.User[] woman) {
        Store.User u = account("Ravi", "pw123456", true);
        u.vipLevel = 1;
        u.coins = coins;
        OneHomeActivity home = signIn(u);
        woman[0] = MailboxJobsTest.woman("Priya");
        return ChatJobsTest.chatFrom(home, woman[0], "Hello Ravi");
    }

    /** Opens the gift panel from the chat's gift icon and picks the gift at the given place. */
    static OneGiftDialogFragment pick(OneChatNewActivity chat, int index) {
        waitFor("the gift list", () -> served("/v1/getGiftList.dx"));
        idle();
        tap(chat, R.id.gift_icon);
        return choose((OneGiftDialogFragment) chat.getSupportFragmentManager().findFragmentByTag("gift"), index);
    }

    /** Picks the gift at the given place of an open gift panel. */
    static OneGiftDialogFragment choose(OneGiftDialogFragment panel, int index) {
        View root = panel.getDialog().getWindow().getDecorView();
        RecyclerView grid = (RecyclerView) root.findViewById(R.id.gift_chat_content);
        waitFor("the gifts on the window", () -> onWindow(grid.getLayoutManager().findViewByPosition(index)));
        tap(grid.getLayoutManager().findViewByPosition(index), R.id.gift_present_layout);
        assertTrue(onWindow(shownText(root, panel.getString(R.string.qucz))) && onWindow(shownText(root, panel.getString(R.string.fas))));
        return panel;
    }

    /** A rose from the gift panel moves its coins to the receiver, shows as a gift bubble and reaches her. */
    @Test
    public void giftFromPanelMovesCoins() {
        Store.User[] priya = new Store.User[1];
        OneChatNewActivity chat = vipChat(500, priya);
        OneGiftDialogFragment panel = pick(chat, 0);
        tap(panel.getDialog().getWindow().getDecorView(), R.id.gift_send);
        waitFor("the gift stored", () -> server.store.messages.size() == 2);
        Store.Message gift = server.store.messages.get(1);
        assertEquals("10009", gift.type);
        assertEquals(priya[0].id, gift.to);
        assertEquals(300, me().coins);
        assertEquals(200, priya[0].coins);
        waitFor("the gift bubble", () -> ChatJobsTest.chatShows(chat, "Rose"));
        assertTrue(MessageDao.getMsgByPage(String.valueOf(priya[0].id), 0, 0).stream()
                .anyMatch(m -> m.getTypeId().equals("10009")));
    }

    /** A received gift that was last week's top gift shows that badge. */
    @Test
    public void receivedGiftShowsLastWeekBadge() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        stubserver.Push.send(server, priya.id, me().id, "10009", "", new com.alibaba.fastjson.JSONObject()
                .fluentPut("giftName", "Rose").fluentPut("giftPrice", 200).fluentPut("lastWeekGift", "Top gift last week"));
        OneChatNewActivity chat = ChatJobsTest.chatFrom(home, priya, "Hello Ravi");
        waitFor("the chat history", () -> ChatJobsTest.chatShows(chat, "Hello Ravi"));
        assertTrue(ChatJobsTest.chatShows(chat, "Top gift last week"));
    }

    /** A gift with too few coins: the judge dialog offers a recharge and nothing is given. */
    @Test
    public void tooFewCoinsShowsJudgeDialog() {
        Store.User[] priya = new Store.User[1];
        OneChatNewActivity chat = vipChat(50, priya);
        OneGiftDialogFragment panel = pick(chat, 0);
        tap(panel.getDialog().getWindow().getDecorView(), R.id.gift_send);
        waitFor("the judge dialog", () -> chat.getFragmentManager().findFragmentByTag("") instanceof OneConversationJudgeDialog);
        assertEquals(1, server.store.messages.size());
        assertEquals(50, me().coins);
    }

    /** A chat's free-gift guide sends the free first gift (say hi with a gift) once; its animation plays and closes. */
    @Test
    public void freeFirstGiftIsOfferedOnce() {
        Store.User u = account("Ravi", "pw123456", true);
        u.coins = 100;
        OneHomeActivity home = signIn(u);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        MailboxJobsTest.say(priya, me(), "Send me a gift?", "100054");
        OneChatNewActivity chat = ChatJobsTest.chatFrom(home, priya, "Hello Ravi");
        waitFor("the free gift offer", () -> ChatJobsTest.chatShows(chat, "Send me a gift?")
                && chat.getSupportFragmentManager().findFragmentByTag("") instanceof SendOneGiftNoWriteDialog);
        SendOneGiftNoWriteDialog offer = (SendOneGiftNoWriteDialog) chat.getSupportFragmentManager().findFragmentByTag("");
        click(offer.getDialog(), R.id.ok);
        waitFor("the free gift stored", () -> server.store.messages.size() == 3);
        Store.Message gift = server.store.messages.get(2);
        assertEquals("10009", gift.type);
        assertEquals(priya.id, gift.to);
        assertEquals(100, me().coins);
        waitFor("the gift animation", () -> ShadowDialog.getLatestDialog() instanceof PlayGifDialog);
        waitFor("the chat uncovered", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof PlayGifDialog && d.isShowing()));
        assertTrue(SharePreferenceUtil.getBoolean(me().id + "giftGuid", false));
        chat.finish();
        idle();
        OneChatNewActivity again = ChatJobsTest.chatFrom(home, priya, "Are you there?");
        ChatJobsTest.chatShows(again, "Send me a gift?");
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(""));
    }

    /** The chat's notices: 90401 opens the report, 60001 the gift pop-up (its VIP and top-up open the pay page; a rose with a note is sent; again, short of coins, the pay page), 90204 her wish gift. */
    @Test
    public void noticesOpenReportGiftPopUpAndWishGift() {
        Store.User u = account("Ravi", "pw123456", true);
        u.vipLevel = 1;
        u.coins = 500;
        OneHomeActivity home = signIn(u);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        stubserver.Push.send(server, priya.id, me().id, "90401", "Report this user");
        stubserver.Push.send(server, priya.id, me().id, "60001", "Send Priya a gift");
        stubserver.Push.send(server, priya.id, me().id, "90204", "Priya wishes for a rose",
                new com.alibaba.fastjson.JSONObject().fluentPut("wishGift", 30));
        OneChatNewActivity chat = ChatJobsTest.chatFrom(home, priya, "Hello Ravi");
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        waitFor("the notices", () -> ChatJobsTest.chatShows(chat, "Send Priya a gift"));
        tap(ChatJobsTest.rowOnWindow(list, "Report this user"), R.id.ll_click);
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.p_more_report1);
        waitFor("the report stored", () -> server.store.reports.size() == 1);
        assertEquals(priya.id, server.store.reports.get(0).getLongValue("to"));

        tap(ChatJobsTest.rowOnWindow(list, "Send Priya a gift"), R.id.ll_click);
        View popUp = shadowOf(app()).getLatestPopupWindow().getContentView();
        waitFor("the store's gifts", () -> shownText(popUp, "Rose") != null && shownText(popUp, "Clover") != null
                && shownText(popUp, "Heart") != null);
        tap(popUp, R.id.vip_btn);
        assertEquals(1, started(OnePayH5Activity.class).getIntExtra("tag_from", 0));
        tap(popUp, R.id.send);
        assertEquals(2, started(OnePayH5Activity.class).getIntExtra("tag_from", 0));
        tap(((android.view.ViewGroup) shown(popUp, R.id.viewpager)).getChildAt(0), R.id.root);
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue("" + send, send instanceof SendoneGiftDialog && send.isShowing());
        atLeastWide(send.getWindow(), 280);
        type(send, R.id.edit, "For your evening");
        tap(send.getWindow().getDecorView(), R.id.ok);
        waitFor("the rose stored", () -> server.store.messages.stream().anyMatch(m -> "10009".equals(m.type)));
        waitFor("the note shown", () -> ChatJobsTest.chatShows(chat, "For your evening"));
        assertTrue(server.store.messages.stream().anyMatch(m -> m.to == priya.id && "For your evening".equals(m.content)));
        assertEquals(300, me().coins);
        assertEquals(200, priya.coins);

        // Again, with the coins spent elsewhere meanwhile: the stand-in's -71 opens the pay page.
        tap(ChatJobsTest.rowOnWindow(list, "Send Priya a gift"), R.id.ll_click);
        View again = shadowOf(app()).getLatestPopupWindow().getContentView();
        waitFor("the gifts again", () -> shownText(again, "Rose") != null);
        me().coins = 100;
        tap(((android.view.ViewGroup) shown(again, R.id.viewpager)).getChildAt(0), R.id.root);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ok);
        assertEquals(2, started(OnePayH5Activity.class).getIntExtra("tag_from", 0));
        assertEquals(100, me().coins);

        tap(ChatJobsTest.rowOnWindow(list, "Priya wishes for a rose"), R.id.ll_click);
        Dialog wish = ShadowDialog.getLatestDialog();
        assertTrue(wish instanceof SendoneHeartGiftDialog && wish.isShowing());
        atLeastWide(wish.getWindow(), 280);
        assertTrue(shownText(wish.getWindow().getDecorView(), "Rose") != null);
    }

    /** The VIP guide's rose gives the 200-coin rose of the store's gifts. */
    @Test
    public void roseFromVipGuide() {
        Store.User[] priya = new Store.User[1];
        OneChatNewActivity chat = vipChat(1000, priya);
        waitFor("the gift list", () -> served("/v1/getGiftList.dx"));
        ChatJobsTest.sendFive(chat);
        tap(chat, R.id.chat_guide);
        waitFor("the rose stored", () -> server.store.messages.size() == 7);
        Store.Message rose = server.store.messages.get(6);
        assertEquals("10009", rose.type);
        assertEquals("Rose", rose.content);
        assertEquals(800, me().coins);
        assertEquals(200, priya[0].coins);
    }

    /** The VIP guide's rose with too few coins: it offers a recharge and nothing is given. */
    @Test
    public void roseFromVipGuideWithTooFewCoinsShowsJudgeDialog() {
        Store.User[] priya = new Store.User[1];
        OneChatNewActivity chat = vipChat(100, priya);
        waitFor("the gift list", () -> served("/v1/getGiftList.dx"));
        ChatJobsTest.sendFive(chat);
        tap(chat, R.id.chat_guide);
        waitFor("the judge dialog", () -> chat.getFragmentManager().findFragmentByTag("") instanceof OneConversationJudgeDialog);
        assertEquals(6, server.store.messages.size());
        assertEquals(100, me().coins);
    }

    /**
     * 30 s into a connected video call the rose prompt gives the store's rose; the call screen shows it. The
     * call is connected directly (the call stand-in never reports the other side's first frame) and its clock
     * is set to 29 s.
     */
    @Test
    public void roseFromVideoCall() throws Exception {
        Store.User[] priya = new Store.User[1];
        VideoChatViewActivity call = callAtRosePrompt(priya);
        int mine = me().coins;
        int hers = priya[0].coins;
        call.findViewById(R.id.gift_cd_btn).performClick();
        waitFor("the rose on the call screen", () -> call.findViewById(R.id.video_gift_price) != null
                && "- 200".equals(((TextView) call.findViewById(R.id.video_gift_price)).getText().toString()));
        assertTrue(server.store.messages.stream().anyMatch(m -> "10009".equals(m.type) && m.to == priya[0].id));
        assertEquals(mine - 200, me().coins);
        assertEquals(hers + 200, priya[0].coins);
        assertTrue(MessageDao.getMsgByPage(String.valueOf(priya[0].id), 0, 0).stream()
                .anyMatch(m -> m.getTypeId().equals("10009")));
        click(call, R.id.video_call_end);
        destroyFinished(call);
        waitFor("the after-call offer asked", () -> served("/v2/liveVideo/getLiveVideoRecommend.dx"));
        idle();
    }

    /** A connected video call from him to Priya, with 1000 coins, its clock set to 29 s, once the rose prompt shows. */
    private VideoChatViewActivity callAtRosePrompt(Store.User[] priya) {
        server.store.giftKind(266, "Rose", 200);
        CallBroadcasts.grantCallPermissions();
        OneChatNewActivity chat = vipChat(1000, priya);
        tap(chat, R.id.chat_input_video_layout);
        waitFor("the call price", () -> chat.getFragmentManager().findFragmentByTag("") != null);
        ((android.app.DialogFragment) chat.getFragmentManager().findFragmentByTag(""))
                .getDialog().findViewById(R.id.enter_confirm_btn).performClick();
        VideoChatViewActivity call = open(VideoChatViewActivity.class);
        call.onRemoteVideoDecoded((int) priya[0].id);
        org.robolectric.util.ReflectionHelpers.setField(call, "timeNum", 29);
        waitFor("the rose prompt", () -> call.findViewById(R.id.gift_prompt_layout).isShown());
        return call;
    }

    /** A rose tapped without the coins for it is not sent later, when his balance is next checked in the call. */
    @Test
    public void roseTappedWithTooFewCoinsIsNotSentAtTheNextBalanceCheck() throws Exception {
        Store.User[] priya = new Store.User[1];
        VideoChatViewActivity call = callAtRosePrompt(priya);
        me().coins = 150;
        call.findViewById(R.id.gift_cd_btn).performClick();
        waitForToast(call.getString(R.string.dongxb));
        me().coins = 1000;
        org.robolectric.util.ReflectionHelpers.setField(call, "timeNum", 44);
        waitFor("the balance check at 45 s", () -> (int) org.robolectric.util.ReflectionHelpers.getField(call, "timeNum") > 48);
        idle();
        assertEquals(1000, me().coins);
        assertTrue(server.store.messages.stream().noneMatch(m -> "10009".equals(m.type)));
        click(call, R.id.video_call_end);
        destroyFinished(call);
    }

    /** A voice call from him, with 500 coins, to Priya, whose side has started it. */
    private VoiceChatViewActivity voiceCall(Store.User[] priya) throws Exception {
        CallBroadcasts.grantCallPermissions();
        vipChat(500, priya);
        asUser(priya[0], "/msg/sendTextMessage.dx?typeId=10011&receiveId=" + me().id + "&sendId=" + priya[0].id
                + "&message=" + priya[0].id + "_" + me().id, null);
        return open(VoiceChatViewActivity.class);
    }

    /** The gift button's broadcast in a voice call opens the gift panel over the call; the gift moves coins and shows on the call screen. */
    @Test
    public void giftDuringCallShowsOnCallScreen() throws Exception {
        Store.User[] priya = new Store.User[1];
        VoiceChatViewActivity call = voiceCall(priya);
        // The gift button shows once the other side joins, which the call stand-in never reports: the
        // test sends the broadcast that the button sends.
        Intent button = new Intent("com.pelrorel.voicecall.main");
        button.setComponent(new ComponentName(app(), OneVoiceBroadCastReceiver.class));
        button.putExtra("code", 100006);
        button.putExtra("fromId", String.valueOf(me().id));
        button.putExtra("receiveId", String.valueOf(priya[0].id));
        button.putExtra("useIcon", priya[0].userIcon);
        button.putExtra("nickName", priya[0].nickName);
        button.putExtra("from", 11);
        call.sendBroadcast(button);
        idle();
        OneGiftDialogHolderActivity holder = open(OneGiftDialogHolderActivity.class);
        waitFor("the gift panel", () -> holder.getSupportFragmentManager().findFragmentByTag("gift") != null);
        OneGiftDialogFragment panel = choose((OneGiftDialogFragment) holder.getSupportFragmentManager().findFragmentByTag("gift"), 0);
        tap(panel.getDialog().getWindow().getDecorView(), R.id.gift_send);
        waitFor("the gift stored", () -> server.store.messages.stream().anyMatch(m -> "10009".equals(m.type)));
        assertEquals(300, me().coins);
        assertEquals(200, priya[0].coins);
        waitFor("the gift on the call screen", () -> ChatJobsTest.has(call.findViewById(R.id.gift_view), "- 200"));
    }

    /** A gift given again while its row is fourth on the call screen comes back to the top of the rows. */
    @Test
    public void giftGivenAgainFromFourthRowShowsAtTheTop() throws Exception {
        Store.User[] priya = new Store.User[1];
        VoiceChatViewActivity call = voiceCall(priya);
        ViewGroup gifts = call.findViewById(R.id.gift_view);
        for (int price : new int[]{10, 20, 30, 40, 10}) {
            // What the gift panel sends the call screen for each gift given.
            Intent gift = new Intent("com.pelrorel.voicecall.voice");
            gift.putExtra("voice_code", 110006);
            gift.putExtra("gift_price", String.valueOf(price));
            gift.putExtra("gift_path", "gift" + price + ".png");
            LocalBroadcastManager.getInstance(app()).sendBroadcast(gift);
            idle();
        }
        assertEquals(4, gifts.getChildCount());
        assertEquals("- 10", ((TextView) gifts.getChildAt(0).findViewById(R.id.gift_price)).getText().toString());
    }

    /** A priced gift bound into the grid cell that showed a free gift shows its price. */
    @Test
    public void pricedGiftCellShowsPrice() {
        Gift free = new Gift(), rose = new Gift();
        free.setPrice(0);
        rose.setPrice(200);
        free.setNormal(true);
        rose.setNormal(true);
        GiftGridAdapter grid = new GiftGridAdapter(app(), java.util.Arrays.asList(free, rose), 0, 8, g -> { });
        View cell = grid.getView(1, grid.getView(0, null, null), null);
        assertEquals("200", ((TextView) cell.findViewById(R.id.gift_grid_item_price)).getText().toString());
    }
}
