/*
 * Robolectric tests that drive the app's voice, video and turntable call screens against an
 * in-process server whose store records sent messages, call status, charges, ratings and reports.
 * Most tests sign a user in, wait for that user's push connection, then have the other account
 * send a call message or tap a call button. They then assert on three things: the opened screen's
 * views, what the server's store recorded, and rows in the device's local message table.
 * Connected-call paths are reached by calling the screen's Agora event handler directly through
 * reflection. Helpers such as signIn, open, waitFor and click are inherited from AppScreens and
 * share its static server.
 */
package com.midenix.pelrorel.one.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.PeanutOpenHelper;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.detail.OneDetailActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.attention.OneAttentionFollowActivity;
import com.midenix.pelrorel.one.online.OneRobPacketDialog;
import com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity;
import com.midenix.pelrorel.one.replugin.video.OneVideoRecommendDialog;
import com.midenix.pelrorel.one.util.Utils;
import com.pelrorel.voice1v1call.CallBroadcasts;
import com.pelrorel.voice1v1call.FloatWindowPermissionDialog;
import com.pelrorel.voice1v1call.FloatWindowService;
import com.pelrorel.voice1v1call.VoiceChatViewActivity;
import com.pelrorel.voice1v1call.base.MvpBaseActivity;
import com.pelrorel.voice1v1call.turntable.DataManager;
import com.pelrorel.voice1v1call.turntable.StartTurnTableActivity;
import com.pelrorel.voice1v1call.turntable.TurntableVoiceChatViewActivity;
import com.pelrorel.voice1v1call.turntable.view.RotatePan;
import com.pelrorel.voice1v1call.video.VideoChatViewActivity;

import io.agora.rtc.IRtcEngineEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.Store;

/** Voice, video and turntable calls, from the screens where a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends AppScreens {

    /**
     * Runs before each test, so every test starts with the call permissions CallBroadcasts grants.
     */
    @Before
    public void grant() {
        CallBroadcasts.grantCallPermissions();
    }

    /** The message of the given type the stand-in stored, or null. */
    private static Store.Message stored(String type) {
        // Scans in stored order and returns the first match, so when the same type was sent twice
        // the earliest message wins.
        for (Store.Message m : server.store.messages) {
            if (type.equals(m.type)) return m;
        }
        return null;
    }

    /** A view under root that is laid out on the window (its visible rect on the screen is not empty). */
    @SuppressWarnings("unchecked")
    private static <V extends View> V onWindow(View root, int id) {
        // Returns null when the view is absent or not laid out visibly; the assertion below turns
        // that into a failure that names the view's resource entry.
        View v = shown(root, id);
        assertTrue("not on the window: " + root.getResources().getResourceEntryName(id), v != null);
        return (V) v;
    }

    /** The view's rect on the window, once all of it lies there. */
    private static Rect whole(View v) {
        Rect r = new Rect();
        // Passes only when the global visible rect matches the view's own width and height. A view
        // clipped by its parent or by the screen edge therefore fails even if part of it shows.
        assertTrue("not whole on the window: " + v, onWindow(v) && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight());
        return r;
    }

    /** The call screen's engine handler (a video screen's lies in its presenter), to report what Agora would. */
    private static IRtcEngineEventHandler engineHandler(Object screen) throws Exception {
        // A video screen keeps its handler on the presenter held by MvpBaseActivity, so the lookup
        // is redirected there first. Every other screen holds mRtcEventHandler itself.
        if (screen instanceof VideoChatViewActivity) {
            // The field names are read by reflection, so renaming mBasePresenter or
            // mRtcEventHandler breaks these tests at run time with NoSuchFieldException.
            Field presenter = MvpBaseActivity.class.getDeclaredField("mBasePresenter");
            presenter.setAccessible(true);
            screen = presenter.get(screen);
        }
        Field handler = screen.getClass().getDeclaredField("mRtcEventHandler");
        handler.setAccessible(true);
        return (IRtcEngineEventHandler) handler.get(screen);
    }

    /** The other side joins the call, as Agora reports it (its stand-in never does). */
    private static void otherSideJoins(Object screen, long other) throws Exception {
        // Agora identifies users by int, so the long account id is narrowed. An id above
        // Integer.MAX_VALUE would wrap to a different uid. The idle call lets the main looper run
        // whatever the handler posted.
        engineHandler(screen).onUserJoined((int) other, 0);
        idle();
    }

    /** An incoming call of the given type (10011 voice, 10016 video) from a woman to the signed-in user. */
    private static void ring(Store.User from, String type) throws Exception {
        // Reads the signed-in user's id before waiting, so the wait and the message both target
        // the same account.
        long to = me().id;
        waitFor("the push channel", () -> server.push.connected(to));
        // Sends as the caller with a message body of "<caller id>_<callee id>", for example "7_9"
        // when user 7 rings user 9. The call tests expect this format.
        asUser(from, "/msg/sendTextMessage.dx?typeId=" + type + "&receiveId=" + to + "&sendId=" + from.id
                + "&message=" + from.id + "_" + to, null);
    }

    /** A woman answers a man's red packet, which opens the chat with him. */
    private static OneChatNewActivity chatFromRedPacket(Store.User man) {
        // Puts a red packet from the man into the store before signing in, so the home screen's
        // online list has his row when it loads.
        Store.RedPacket p = new Store.RedPacket();
        p.from = man.id;
        server.store.redPackets.add(p);
        OneHomeActivity home = signIn("Lina", 1);
        // Waits for more than one child because the row used below is at position 1, not 0.
        waitFor("the red packet row", () -> {
            RecyclerView list = (RecyclerView) home.findViewById(R.id.online_recycler);
            return list != null && list.isShown() && list.getChildCount() > 1;
        });
        click(((RecyclerView) home.findViewById(R.id.online_recycler)).getChildAt(1), R.id.online_chat);
        // The dialog is created asynchronously after the click, so the test polls the fragment
        // manager instead of reading it at once.
        waitFor("the red-packet dialog", () -> home.getFragmentManager().findFragmentByTag("") instanceof OneRobPacketDialog);
        OneRobPacketDialog dialog = (OneRobPacketDialog) home.getFragmentManager().findFragmentByTag("");
        // Answering the packet's prompt and pressing chat is what opens the chat with the man.
        // open() then returns that new activity.
        type(dialog.getDialog(), R.id.rob_pop_answer, "Hi there");
        click(dialog.getDialog(), R.id.rob_pop_chat);
        return open(OneChatNewActivity.class);
    }

    @Test
    public void aWomanCallsFromTheChatAndTheManIsInvited() {
        Store.User man = account("Omar", "pw123456", false);
        OneChatNewActivity chat = chatFromRedPacket(man);
        // The conversation button checks call status on the server first, as the next assertion
        // requires, before the voice call screen opens.
        tap(chat, R.id.chat_input_conversation);
        assertTrue(served("/v1/getCallStatus.dx"));
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class);
        assertEquals("Omar", text(call, R.id.voice_nick));
        // The invite arrives on the server asynchronously, so the test polls until a 10011 message
        // is stored.
        waitFor("the invite", () -> stored("10011") != null);
        Store.Message invite = stored("10011");
        assertEquals(me().id, invite.from);
        assertEquals(man.id, invite.to);
        assertEquals(me().id + "_" + man.id, invite.content);
        // The test expects the server's call status for the caller to reach 2 once the invite is
        // out.
        waitFor("the call status", () -> Integer.valueOf(2).equals(server.store.callStatus.get(me().id)));
    }

    @Test
    public void anIncomingVoiceCallRingsAndTheCallersHangUpEndsIt() throws Exception {
        Store.User man = account("Omar", "pw123456", false);
        signIn("Lina", 1);
        long her = me().id;
        waitFor("the push channel", () -> server.push.connected(her));
        // The man's call message reaches her through her push connection, which is why the wait
        // above must finish first.
        asUser(man, "/msg/sendTextMessage.dx?typeId=10011&receiveId=" + her + "&sendId=" + man.id
                + "&message=" + man.id + "_" + her, null);
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class);
        assertEquals("Omar", text(call, R.id.voice_nick));
        // The answer/decline block is visible only for an incoming call, so its visibility shows
        // the screen opened in ringing mode.
        assertEquals(View.VISIBLE, call.findViewById(R.id.voice_left_btn_layout).getVisibility());

        // The caller's cancel message, sent with the text Cancelled, must close her ringing
        // screen.
        asUser(man, "/msg/sendTextMessage.dx?typeId=10012&receiveId=" + her + "&sendId=" + man.id
                + "&message=Cancelled", null);
        waitFor("the call screen to close", call::isFinishing);
        // The outcome is written to the local message_new table, so the test polls the database.
        // It expects the first row from the man to have typeId 10015.
        waitFor("the call-record message", () -> {
            try (Cursor c = PeanutOpenHelper.getInstance(app()).getReadableDatabase().rawQuery(
                    "SELECT typeId FROM message_new WHERE sendId = ?", new String[] {String.valueOf(man.id)})) {
                return c.moveToFirst() && "10015".equals(c.getString(0));
            }
        });
    }

    @Test
    public void aWomanStartsAVideoCallFromTheChatAndTheManIsInvited() {
        Store.User man = account("Omar", "pw123456", false);
        OneChatNewActivity chat = chatFromRedPacket(man);
        // Unlike voice, the video button first calls getUserAuth on the server, as the next
        // assertion checks.
        tap(chat, R.id.chat_input_video_layout);
        assertTrue(served("/v2/user/getUserAuth.dx"));
        VideoChatViewActivity call = open(VideoChatViewActivity.class);
        assertFalse(call.isFinishing());
        waitFor("the invite", () -> stored("10016") != null);
        assertEquals(man.id, stored("10016").to);
        assertEquals(me().id + "_" + man.id, stored("10016").content);
        // The end click below falls inside that window only because callingTime is reset right
        // before it.
        ReflectionHelpers.setField(call, "callingTime", System.currentTimeMillis()); // the 5 s window runs on the wall clock
        click(call, R.id.video_end_call);
        // A hang-up within the window is reported to the server. The store keeps one entry, naming
        // the man as the other side.
        waitFor("the quick hang-up noted", () -> server.store.quickHangUps.size() == 1);
        assertEquals(man.id, server.store.quickHangUps.get(0).getLongValue("to"));
    }

    @Test
    public void anIncomingVideoCallOpensAndTheCallersHangUpOrTheTimeOutClosesIt() throws Exception {
        Store.User man = account("Omar", "pw123456", false);
        signIn("Lina", 1);
        long her = me().id;
        waitFor("the push channel", () -> server.push.connected(her));
        asUser(man, "/msg/sendTextMessage.dx?typeId=10016&receiveId=" + her + "&sendId=" + man.id
                + "&message=" + man.id + "_" + her, null);
        VideoChatViewActivity call = open(VideoChatViewActivity.class);
        // The answer layout being visible means the video screen opened for an incoming call.
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_answer_layout).getVisibility());
        asUser(man, "/msg/sendTextMessage.dx?typeId=10017&receiveId=" + her + "&sendId=" + man.id
                + "&message=Cancelled", null);
        waitFor("the call screen to close", call::isFinishing);
        // The finished activity is fully destroyed before the second call, so the next open()
        // returns a fresh screen instead of the closing one.
        destroyFinished(call);

        asUser(man, "/msg/sendTextMessage.dx?typeId=10016&receiveId=" + her + "&sendId=" + man.id
                + "&message=" + man.id + "_" + her, null);
        VideoChatViewActivity again = open(VideoChatViewActivity.class);
        // Here the caller sends no cancel. The timeout message alone must close the unanswered
        // screen.
        asUser(man, "/msg/sendTextMessage.dx?typeId=10018&receiveId=" + her + "&sendId=" + man.id
                + "&message=Timeout", null);
        waitFor("the unanswered call screen to close", again::isFinishing);
    }

    /** The chat messages the app stored on this device that went to the given user. */
    private static String localMessageTo(long userId) {
        // Filters on typeId 10015, the same row the cancel test waits for, and reads the content
        // of the first match. It returns null when no such row exists yet.
        try (Cursor c = PeanutOpenHelper.getInstance(app()).getReadableDatabase().rawQuery(
                "SELECT content FROM message_new WHERE receiveId = ? AND typeId = '10015'", new String[] {String.valueOf(userId)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void aCancelledCallLeavesItsOutcomeInBothChats() {
        Store.User man = account("Omar", "pw123456", false);
        OneChatNewActivity chat = chatFromRedPacket(man);
        // Same entry as the first test: the woman opens the chat from the red packet and starts a
        // voice call.
        tap(chat, R.id.chat_input_conversation);
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class);
        // Ending before the man answers makes the app send a 10012 message to him and record an
        // outcome row locally.
        click(call, R.id.voice_btn_end);
        waitFor("the outcome sent to the man", () -> stored("10012") != null);
        assertEquals(man.id, stored("10012").to);
        // The text sent to the man and the text kept in her own chat come from two different
        // string resources. Each side of the chat sees its own wording.
        assertEquals(call.getString(R.string.duifyq), stored("10012").content);
        waitFor("the outcome in this chat", () -> call.getString(R.string.yiqux).equals(localMessageTo(man.id)));
    }

    @Test
    public void aManWithoutVipWhoAnswersACallIsSentToThePayPage() throws Exception {
        Store.User woman = account("Lina", "pw123456", false);
        // Setting sex to 1 makes this account the woman. The signed-in man (signIn with 0) is the
        // one who answers.
        woman.sex = 1;
        signIn("Omar", 0);
        long him = me().id;
        waitFor("the push channel", () -> server.push.connected(him));
        asUser(woman, "/msg/sendTextMessage.dx?typeId=10011&receiveId=" + him + "&sendId=" + woman.id
                + "&message=" + woman.id + "_" + him, null);
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class);
        // The coin price is fetched as the incoming screen opens, before any button is pressed.
        assertTrue(served("/international/getCoinPrice.dx"));
        click(call, R.id.voice_btn_ans);
        waitFor("the balance check", () -> served("/v1/getBalance.dx"));
        // After the balance check, a man without VIP gets the judge dialog instead of joining the
        // call.
        waitFor("the VIP prompt", () -> call.getFragmentManager().findFragmentByTag("")
                instanceof com.pelrorel.voice1v1call.OneConversationJudgeDialog);
        android.app.DialogFragment prompt = (android.app.DialogFragment) call.getFragmentManager().findFragmentByTag("");
        click(prompt.getDialog(), R.id.judge_confirm_btn);
        // Confirming the prompt starts the H5 pay page with tag_from 1. The extra defaults to 0
        // when absent, so a missing extra fails.
        assertEquals(1, started(OnePayH5Activity.class).getIntExtra("tag_from", 0));
    }

    @Test
    public void anIncomingTurntableCallOpensAndTheMansSpinMovesTheWheelThroughItsOwnPush() throws Exception {
        Store.User man = account("Omar", "pw123456", false);
        signIn("Lina", 1);
        long her = me().id;
        waitFor("the push channel", () -> server.push.connected(her));
        // Unlike the voice and video invites, this body puts the receiver's id first: "<her
        // id>_<his id>".
        asUser(man, "/msg/sendTextMessage.dx?typeId=10013&receiveId=" + her + "&sendId=" + man.id
                + "&message=" + her + "_" + man.id, null);
        TurntableVoiceChatViewActivity call = open(TurntableVoiceChatViewActivity.class);
        // The turntable screen opens a second push connection to the store's turntable host. The
        // spin push below only arrives once that host is connected.
        waitFor("the turntable's own push connection", () -> server.push.hosts.contains(server.store.turntablePushHost));
        idle();
        // The man's getSync call with status 3 is relayed to her over the turntable connection.
        // The wheel turns with no touch on her side.
        asUser(man, "/v1/getSync.dx?uuid=" + man.id + "&otherUserId=" + her + "&status=3", null);
        RotatePan pan = (RotatePan) call.findViewById(R.id.rotatePan);
        // RotatePan.angleOf(3) gives the rotation the wheel must settle at for slot 3. Polling
        // waits until the animation reaches it.
        waitFor("the wheel to stop on slot 3", () -> pan.getRotation() == RotatePan.angleOf(3));
    }

    /** A woman's turntable call, rung by a man of the store. */
    private static TurntableVoiceChatViewActivity incomingTurntableCall(Store.User man) throws Exception {
        // Signs in the woman, waits for her push channel, then has the man send the turntable
        // invite, the same as the inline steps of the test above.
        signIn("Lina", 1);
        long her = me().id;
        waitFor("the push channel", () -> server.push.connected(her));
        asUser(man, "/msg/sendTextMessage.dx?typeId=10013&receiveId=" + her + "&sendId=" + man.id
                + "&message=" + her + "_" + man.id, null);
        return open(TurntableVoiceChatViewActivity.class);
    }

    @Test
    public void backOnTheTurntableCallAsksForTheOverlayThenShrinksTheCallIntoABubble() throws Exception {
        TurntableVoiceChatViewActivity call = incomingTurntableCall(account("Omar", "pw123456", false));
        // Without the overlay permission, back does not leave the call. It shows
        // FloatWindowPermissionDialog under that tag instead.
        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        FloatWindowPermissionDialog ask = (FloatWindowPermissionDialog) call.getSupportFragmentManager()
                .findFragmentByTag("FloatWindowPermissionDialog");
        click(ask.getDialog().getWindow().getDecorView(), R.id.button);
        // The dialog's button sends the user to the system overlay-permission settings page.
        Intent settings = shadowOf(call).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        // Once overlays are allowed, the same back press shrinks the call into a bubble.
        ShadowSettings.setCanDrawOverlays(true);
        // Counts bindings before the press so the assertion checks for exactly one new connection.
        int bindings = shadowOf(app()).getBoundServiceConnections().size();
        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // The screen binds FloatWindowService and stays alive instead of finishing.
        assertEquals(bindings + 1, shadowOf(app()).getBoundServiceConnections().size());
        assertFalse(call.isFinishing());

        // The bind intent is taken from the started-services list; if several match, the last one
        // is kept.
        Intent binding = null;
        for (Intent i : shadowOf(app()).getAllStartedServices()) {
            if (i.getComponent() != null && FloatWindowService.class.getName().equals(i.getComponent().getClassName())) binding = i;
        }
        // Robolectric does not create the bound service by itself, so the test builds and binds it
        // with the intent the app used.
        ServiceController<FloatWindowService> bubble = Robolectric.buildService(FloatWindowService.class, binding).create().bind();
        // The views the service added to the window manager are read from Robolectric's shadow.
        // The most recently added one is taken as the bubble.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews();
        windows.get(windows.size() - 1).performClick();
        int unbound = shadowOf(app()).getUnboundServiceConnections().size();
        // Clicking the bubble starts the call screen again. Delivering that intent to the existing
        // activity must unbind the service once while keeping the call alive.
        controllerOf(call).newIntent(started(TurntableVoiceChatViewActivity.class));
        assertEquals(unbound + 1, shadowOf(app()).getUnboundServiceConnections().size());
        assertFalse(call.isFinishing());
        // Destroys the service built above, since Robolectric does not tear it down with the
        // activity.
        bubble.destroy();
    }

    @Test
    public void aTurntableCallShrunkIntoTheBubbleLetsTheBubbleGoWhenTheCallCloses() throws Exception {
        TurntableVoiceChatViewActivity call = incomingTurntableCall(account("Omar", "pw123456", false));
        // Permission is granted before the back press, so this path goes straight to the bubble
        // with no dialog.
        ShadowSettings.setCanDrawOverlays(true);
        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        int unbound = shadowOf(app()).getUnboundServiceConnections().size();
        call.finish();
        destroyFinished(call);
        // Finishing and destroying the call screen must release exactly one service connection,
        // the bubble's.
        assertEquals(unbound + 1, shadowOf(app()).getUnboundServiceConnections().size());
    }

    @Test
    public void aManWithoutVipWhoCallsFromAProfileGetsTheVipPrompt() {
        Store.User woman = account("Asha", "pw123456", false);
        woman.sex = 1;
        // Gives her profile an interaction entry of type 1. The detail screen then shows the voice
        // call button whose drawable is checked below.
        server.store.profile(woman.id).put("interactList", com.alibaba.fastjson.JSON.parseArray("[{\"type\":1}]"));
        OneHomeActivity home = signIn("Ravi", 0);
        // Following her puts her in his follow list, the only route this test uses to reach her
        // profile.
        me().following.add(woman.id);
        meTab(home);
        click(home, R.id.attent_follower);
        RecyclerView users = open(OneAttentionFollowActivity.class).findViewById(R.id.attention_content);
        waitFor("the follow list", () -> users.getChildCount() > 0);
        users.getChildAt(0).findViewById(R.id.city_item_portrait).performClick();
        OneDetailActivity detail = open(OneDetailActivity.class);
        ImageView call = detail.findViewById(R.id.detail_conversation);
        waitFor("the voice call button", () -> call.getVisibility() == View.VISIBLE);
        idle();
        // The button's drawable is matched by the resource it was created from, confirming it is
        // the voice variant.
        assertEquals(R.drawable.one_detail_button_voice, shadowOf(call.getDrawable()).getCreatedFromResId());
        click(detail, R.id.detail_conversation);
        OneConversationJudgeDialog prompt = (OneConversationJudgeDialog) detail.getFragmentManager().findFragmentByTag("");
        assertEquals(detail.getString(R.string.one_judge_no_vip),
                ((TextView) prompt.getDialog().findViewById(R.id.judge_content)).getText().toString());
        // A man without VIP is stopped before any price request, unlike the incoming-call path,
        // which fetches the coin price on open.
        assertFalse(served("/international/getCoinPrice.dx"));
    }

    @Test
    public void aManWithTooFewCoinsForTheTurntableGetsTheTopUpPrompt() {
        Store.User woman = account("Lina", "pw123456", false);
        woman.sex = 1;
        OneHomeActivity home = signIn("Omar", 0);
        // The test name and the expected top-up text imply this balance is short of what the
        // turntable start needs.
        me().coins = 999;
        Utils.startTurntable(home, String.valueOf(woman.id), woman.userIcon, woman.nickName);
        StartTurnTableActivity start = open(StartTurnTableActivity.class);
        click(start, R.id.start_btn);
        waitFor("the balance check", () -> served("/v1/getBalance.dx"));
        waitFor("the top-up prompt", () -> start.getFragmentManager().findFragmentByTag("")
                instanceof com.pelrorel.voice1v1call.OneConversationJudgeDialog);
        android.app.DialogFragment prompt = (android.app.DialogFragment) start.getFragmentManager().findFragmentByTag("");
        // The prompt's text is the no-coin message, not the no-VIP one, and the start screen stays
        // open behind it.
        assertEquals(start.getString(R.string.one_judge_no_coin_2),
                ((TextView) prompt.getDialog().findViewById(R.id.judge_content)).getText().toString());
        assertFalse(start.isFinishing());
    }

    /** A man in a voice call pays her the store's price each minute; when his coins run out the call ends. */
    @Test
    public void aMansCallIsChargedEachMinuteAndEndsWhenHisCoinsRunOut() throws Exception {
        Store.User woman = account("Lina", "pw123456", false);
        woman.sex = 1;
        Store.User man = account("Omar", "pw123456", true);
        man.vipLevel = 1;
        // With one call price plus 50, the first minute leaves him 50 and credits her one price,
        // as asserted below.
        man.coins = server.store.voiceCallPrice + 50;
        signIn(man);
        ring(woman, "10011");
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class);
        click(call, R.id.voice_btn_ans);
        waitFor("the balance check", () -> served("/v1/getBalance.dx"));
        idle();
        // The call starts billing only once the other side joins, so the test reports the join
        // through the engine handler.
        otherSideJoins(call, woman.id);
        // Waits for the on-screen coin counter to show his remaining 50, so the charge is seen in
        // the UI and not only in the store.
        waitFor("the first minute's charge", () -> "50".equals(((TextView) onWindow(call.getWindow().getDecorView(), R.id.coin)).getText().toString()));
        assertEquals(50, man.coins);
        assertEquals(server.store.voiceCallPrice, woman.coins);

        Field seconds = VoiceChatViewActivity.class.getDeclaredField("chatSeconds");
        seconds.setAccessible(true);
        // Pushing the elapsed-seconds counter to 60 starts the next minute's billing step without
        // waiting a real minute.
        seconds.setInt(call, 60);
        waitFor("the call to end", call::isFinishing);
        waitForToast(call.getString(R.string.dongxb));
        // The call ends with a toast and no second charge: both balances are the same as after the
        // first minute.
        assertEquals(50, man.coins);
        assertEquals(server.store.voiceCallPrice, woman.coins);
    }

    /** After a connected voice call she rates him with a score and a label; the rating is stored. */
    @Test
    public void afterACallSheRatesHimAndTheRatingIsStored() throws Exception {
        Store.User man = account("Omar", "pw123456", false);
        OneHomeActivity home = signIn("Lina", 1);
        ring(man, "10011");
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class);
        click(call, R.id.voice_btn_ans);
        // The rating dialog is tied to a connected call, so the join is reported before ending.
        otherSideJoins(call, man.id);
        click(call, R.id.voice_btn_end);
        // The dialog appears on the home screen, so home is resumed and the call destroyed before
        // waiting for it.
        resume(home);
        destroyFinished(call);
        waitFor("the rating", () -> home.getFragmentManager().findFragmentByTag("") instanceof OneEvaluateDialog);
        View rating = ((OneEvaluateDialog) home.getFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView();
        idle();
        // The count field shows the store's ratingPoints value, the same number later credited to
        // her points.
        assertEquals("Omar", ((TextView) onWindow(rating, R.id.evaluate_nickname)).getText().toString());
        assertEquals(String.valueOf(server.store.ratingPoints), ((TextView) onWindow(rating, R.id.evaluate_count)).getText().toString());
        View stars = onWindow(rating, R.id.evaluate_score);
        // A press and release at x 90 near the top of the star bar. The stored level checked below
        // is 5.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 90, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90, 5, 0));
        ViewGroup labels = onWindow(rating, R.id.conversation_assess);
        // The first label is Friendly. Clicking it stores label id 1, as the labelIds check below
        // shows.
        assertEquals("Friendly", ((TextView) labels.getChildAt(0)).getText().toString());
        assertTrue(onWindow(labels.getChildAt(0)));
        labels.getChildAt(0).performClick();
        tap(rating, R.id.evaluate_report);
        // The report menu opens as a popup window. Its third item sends a report of type 3 against
        // the man.
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.p_more_report3);
        waitFor("the report", () -> server.store.reports.size() == 1);
        assertEquals(man.id, server.store.reports.get(0).getLongValue("to"));
        assertEquals(3, server.store.reports.get(0).getIntValue("type"));
        // Submitting stores one rating and shows a toast. Her points then equal ratingPoints.
        onWindow(rating, R.id.evaluate_sure).performClick();
        waitForToast(home.getString(R.string.pingjc));
        assertEquals(1, server.store.ratings.size());
        com.alibaba.fastjson.JSONObject stored = server.store.ratings.get(0);
        assertEquals(me().id, stored.getLongValue("from"));
        assertEquals(man.id, stored.getLongValue("to"));
        assertEquals(5f, stored.getFloatValue("level"), 0f);
        assertEquals("[1]", stored.getJSONArray("labelIds").toJSONString());
        assertEquals(Integer.valueOf(server.store.ratingPoints), server.store.points.get(me().id));
    }

    /** From the play list's turntable row a man sees his and her names and her labels, rings her, and his spin is charged. */
    @Test
    public void aManRingsHerFromThePlayListAndHisSpinIsCharged() throws Exception {
        Store.User woman = account("Lina", "pw123456", false);
        woman.sex = 1;
        // Another account rates her with label 2 at level 4, so her label list has one entry with
        // a count of 1.
        com.alibaba.fastjson.JSONObject given = new com.alibaba.fastjson.JSONObject();
        given.put("byUserId", woman.id);
        given.put("labelIds", com.alibaba.fastjson.JSON.parseArray("[2]"));
        given.put("level", 4);
        post(account("Ravi", "pw123456", false), "/v1/saveComment.dx", given);
        OneHomeActivity home = signIn("Omar", 0);
        // A 1000-coin balance is enough for the spin. The checks below work from that figure.
        me().coins = 1000;
        long him = me().id;
        Utils.startTurntable(home, String.valueOf(woman.id), woman.userIcon, woman.nickName);
        StartTurnTableActivity start = open(StartTurnTableActivity.class);
        assertEquals("Omar", ((TextView) onWindow(start.getWindow().getDecorView(), R.id.man_voice_nick)).getText().toString());
        assertEquals("Lina", ((TextView) onWindow(start.getWindow().getDecorView(), R.id.voice_nick)).getText().toString());
        ViewGroup tags = start.findViewById(R.id.turnable_tags);
        waitFor("her label", () -> tags.getChildCount() == 1);
        // The label is shown as name plus count. One rating with label 2 gives Funny(1).
        assertEquals("Funny(1)", ((TextView) tags.getChildAt(0)).getText().toString());
        Rect wheel = whole(start.findViewById(R.id.turntable_layout));
        Rect labels = whole(tags);
        whole(tags.getChildAt(0));
        // Each button must lie wholly on screen and overlap neither the wheel nor the label row.
        for (int id : new int[]{R.id.give_up_btn, R.id.start_btn}) {
            Rect button = whole(start.findViewById(id));
            assertFalse(Rect.intersects(wheel, button) || Rect.intersects(labels, button));
        }

        tap(start, R.id.start_btn);
        TurntableVoiceChatViewActivity call = open(TurntableVoiceChatViewActivity.class);
        waitFor("the invite", () -> stored("10013") != null);
        assertEquals(him, stored("10013").from);
        assertEquals(woman.id, stored("10013").to);
        assertEquals(him + "_" + woman.id, stored("10013").content);
        assertEquals("Omar", ((TextView) onWindow(call.getWindow().getDecorView(), R.id.man_voice_nick)).getText().toString());

        otherSideJoins(call, woman.id);
        // The call screen loads his balance into DataManager's shared data once the other side has
        // joined.
        waitFor("his balance on the call screen", () -> DataManager.getData().balance == 1000);
        Rect callWheel = whole(call.findViewById(R.id.turntable_layout));
        for (int id : new int[]{R.id.voice_btn_gift, R.id.voice_btn_end}) {
            assertFalse(Rect.intersects(callWheel, whole(call.findViewById(id))));
        }
        onWindow(call.getWindow().getDecorView(), R.id.go).performClick();
        // A spin costs the second entry of turntablePrices. If that were 100, he would end at 900
        // and she at 100.
        waitFor("the spin charged", () -> me().coins == 1000 - server.store.turntablePrices.get(1));
        assertEquals((int) server.store.turntablePrices.get(1), woman.coins);
    }

    /** After a connected video call the man is offered other women of the store to call. */
    @Test
    public void afterAVideoCallTheManIsOfferedOtherWomen() throws Exception {
        Store.User lina = account("Lina", "pw123456", false);
        lina.sex = 1;
        Store.User asha = account("Asha", "pw123456", false);
        asha.sex = 1;
        // A third woman is added, yet the offer list is expected to show two rows.
        account("Mira", "pw123456", false).sex = 1;
        Store.User man = account("Omar", "pw123456", true);
        man.vipLevel = 1;
        man.coins = 1000;
        OneHomeActivity home = signIn(man);
        ring(lina, "10016");
        VideoChatViewActivity call = open(VideoChatViewActivity.class);
        waitFor("his balance", () -> served("/v1/getBalance.dx"));
        idle();
        click(call, R.id.video_answer);
        // Reporting her first decoded video frame is what starts the connected video call and its
        // billing.
        engineHandler(call).onFirstRemoteVideoDecoded((int) lina.id, 480, 640, 0);
        idle();
        // The first minute charges videoCallPrice from his 1000 coins.
        waitFor("the first minute's charge", () -> man.coins == 1000 - server.store.videoCallPrice);
        click(call, R.id.video_call_end);
        resume(home);
        destroyFinished(call);
        // The offer dialog appears only after the recommend list is fetched, so both conditions
        // are polled together.
        waitFor("the offer", () -> served("/v2/liveVideo/getLiveVideoRecommend.dx") && offer(home) != null);
        idle();
        // Checks the dialog window is at least 280 wide before its rows are measured.
        atLeastWide(offer(home).getDialog().getWindow(), 280);
        RecyclerView list = onWindow(offer(home).getDialog().getWindow().getDecorView(), R.id.video_recommend_content);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            whole(onWindow(list.getChildAt(i), R.id.video_recommend_icon));
            TextView chat = onWindow(list.getChildAt(i), R.id.video_recommend_chat);
            whole(chat);
            // Each chat button's label must fit on one line with no ellipsis.
            assertTrue("word cut", chat.getLayout().getLineCount() == 1 && chat.getLayout().getEllipsisCount(0) == 0);
        }
    }

    /**
     * Searches all fragments on the home screen by type, and returns null while the dialog is not
     * yet shown.
     */
    private static OneVideoRecommendDialog offer(OneHomeActivity home) {
        for (android.app.Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof OneVideoRecommendDialog) return (OneVideoRecommendDialog) f;
        }
        return null;
    }
}
