package com.midenix.pelrorel.one.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.PeanutOpenHelper;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.online.OneRobPacketDialog;
import com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity;
import com.pelrorel.voice1v1call.CallBroadcasts;
import com.pelrorel.voice1v1call.VoiceChatViewActivity;
import com.pelrorel.voice1v1call.video.VideoChatViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Voice, video and turntable calls (I1-I10), from the screens where a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends AppScreens {

    @Before
    public void grant() {
        CallBroadcasts.grantCallPermissions();
    }

    /** The message of the given type the stand-in stored, or null. */
    private static Store.Message stored(String type) {
        for (Store.Message m : server.store.messages) {
            if (type.equals(m.type)) return m;
        }
        return null;
    }

    /** A woman answers a man's red packet, which opens the chat with him (H1's way into a chat). */
    private static OneChatNewActivity chatFromRedPacket(Store.User man) {
        Store.RedPacket p = new Store.RedPacket();
        p.from = man.id;
        server.store.redPackets.add(p);
        OneHomeActivity home = signIn("Lina", 1);
        waitFor("the red packet row", () -> {
            RecyclerView list = (RecyclerView) home.findViewById(R.id.online_recycler);
            return list != null && list.isShown() && list.getChildCount() > 1;
        });
        click(((RecyclerView) home.findViewById(R.id.online_recycler)).getChildAt(1), R.id.online_chat);
        waitFor("the red-packet dialog", () -> home.getFragmentManager().findFragmentByTag("") instanceof OneRobPacketDialog);
        OneRobPacketDialog dialog = (OneRobPacketDialog) home.getFragmentManager().findFragmentByTag("");
        type(dialog.getDialog(), R.id.rob_pop_answer, "Hi there");
        click(dialog.getDialog(), R.id.rob_pop_chat);
        return open(OneChatNewActivity.class);
    }

    @Test
    public void aWomanCallsFromTheChatAndTheManIsInvited() {
        Store.User man = account("Omar", "pw123456", false);
        OneChatNewActivity chat = chatFromRedPacket(man);
        click(chat, R.id.chat_input_conversation);
        assertTrue(served("/v1/getCallStatus.dx"));
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class);
        assertEquals("Omar", text(call, R.id.voice_nick));
        waitFor("the invite", () -> stored("10011") != null);
        Store.Message invite = stored("10011");
        assertEquals(me().id, invite.from);
        assertEquals(man.id, invite.to);
        assertEquals(me().id + "_" + man.id, invite.content);
        waitFor("the call status", () -> Integer.valueOf(2).equals(server.store.callStatus.get(me().id)));
    }

    @Test
    public void anIncomingVoiceCallRingsAndTheCallersHangUpEndsIt() throws Exception {
        Store.User man = account("Omar", "pw123456", false);
        signIn("Lina", 1);
        long her = me().id;
        waitFor("the push channel", () -> server.push.connected(her));
        asUser(man, "/msg/sendTextMessage.dx?typeId=10011&receiveId=" + her + "&sendId=" + man.id
                + "&message=" + man.id + "_" + her, null);
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class);
        assertEquals("Omar", text(call, R.id.voice_nick));
        assertEquals(View.VISIBLE, call.findViewById(R.id.voice_left_btn_layout).getVisibility());

        asUser(man, "/msg/sendTextMessage.dx?typeId=10012&receiveId=" + her + "&sendId=" + man.id
                + "&message=Cancelled", null);
        waitFor("the call screen to close", call::isFinishing);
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
        click(chat, R.id.chat_input_video_layout);
        assertTrue(served("/v2/user/getUserAuth.dx"));
        VideoChatViewActivity call = open(VideoChatViewActivity.class);
        assertFalse(call.isFinishing());
        waitFor("the invite", () -> stored("10016") != null);
        assertEquals(man.id, stored("10016").to);
        assertEquals(me().id + "_" + man.id, stored("10016").content);
    }

    @Test
    public void anIncomingVideoCallOpensAndTheCallersHangUpClosesIt() throws Exception {
        Store.User man = account("Omar", "pw123456", false);
        signIn("Lina", 1);
        long her = me().id;
        waitFor("the push channel", () -> server.push.connected(her));
        asUser(man, "/msg/sendTextMessage.dx?typeId=10016&receiveId=" + her + "&sendId=" + man.id
                + "&message=" + man.id + "_" + her, null);
        VideoChatViewActivity call = open(VideoChatViewActivity.class);
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_answer_layout).getVisibility());
        asUser(man, "/msg/sendTextMessage.dx?typeId=10017&receiveId=" + her + "&sendId=" + man.id
                + "&message=Cancelled", null);
        waitFor("the call screen to close", call::isFinishing);
    }

    /** The chat messages the app stored on this device that went to the given user. */
    private static String localMessageTo(long userId) {
        try (Cursor c = PeanutOpenHelper.getInstance(app()).getReadableDatabase().rawQuery(
                "SELECT content FROM message_new WHERE receiveId = ? AND typeId = '10015'", new String[] {String.valueOf(userId)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void aCancelledCallLeavesItsOutcomeInBothChats() {
        Store.User man = account("Omar", "pw123456", false);
        OneChatNewActivity chat = chatFromRedPacket(man);
        click(chat, R.id.chat_input_conversation);
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class);
        click(call, R.id.voice_btn_end);
        waitFor("the outcome sent to the man", () -> stored("10012") != null);
        assertEquals(man.id, stored("10012").to);
        assertEquals(call.getString(R.string.duifyq), stored("10012").content);
        waitFor("the outcome in this chat", () -> call.getString(R.string.yiqux).equals(localMessageTo(man.id)));
    }

    @Test
    public void aManWithoutVipWhoAnswersACallIsSentToThePayPage() throws Exception {
        Store.User woman = account("Lina", "pw123456", false);
        woman.sex = 1;
        signIn("Omar", 0);
        long him = me().id;
        waitFor("the push channel", () -> server.push.connected(him));
        asUser(woman, "/msg/sendTextMessage.dx?typeId=10011&receiveId=" + him + "&sendId=" + woman.id
                + "&message=" + woman.id + "_" + him, null);
        VoiceChatViewActivity call = open(VoiceChatViewActivity.class);
        assertTrue(served("/international/getCoinPrice.dx"));
        click(call, R.id.voice_btn_ans);
        waitFor("the balance check", () -> served("/v1/getBalance.dx"));
        waitFor("the VIP prompt", () -> call.getFragmentManager().findFragmentByTag("")
                instanceof com.pelrorel.voice1v1call.OneConversationJudgeDialog);
        android.app.DialogFragment prompt = (android.app.DialogFragment) call.getFragmentManager().findFragmentByTag("");
        click(prompt.getDialog(), R.id.judge_confirm_btn);
        assertEquals(1, started(OnePayH5Activity.class).getIntExtra("tag_from", 0));
    }
}
