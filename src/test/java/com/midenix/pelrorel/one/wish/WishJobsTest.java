/*
 * Drives the red-packet and wish features through the home screen against the stub server. Each
 * test seeds the server's Store with users, red packets, wishes and replies, and then signs in. It
 * then walks the views and checks both the screen and what the store recorded: messages, likes,
 * grabs and points. row and shows find a list row by searching its view tree for text, and row
 * polls until the list is visible and holds a match. wishPage selects the wish tab and a pager
 * page before that search. Dialogs are taken as the fragment under the empty tag, polled until it
 * has the expected type.
 */
package com.midenix.pelrorel.one.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneSelectPictureActivity;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.online.OneRobPacketDialog;
import com.midenix.pelrorel.util.ToolsUtil;

import com.midenix.pelrorel.one.conversation.OneConversationJudgeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import imagezoomcrop.ImageCropActivity;
import stubserver.Store;

/** Red packets and wishes, from the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class WishJobsTest extends AppScreens {

    /** A man of the store (on another device) who has put a red packet on offer. */
    private static Store.User manWithRedPacket(String nick) {
        Store.User man = account(nick, "pw123456", false);
        man.city = "Pune";
        // The red packet records only its sender, and it is added before any sign-in, so it is
        // already in the store when the online list loads.
        Store.RedPacket p = new Store.RedPacket();
        p.from = man.id;
        server.store.redPackets.add(p);
        return man;
    }

    /** The row of the list (by id) that shows the given text, once the list shows it. */
    private static View row(View root, int listId, String text) {
        // A one-element array holds the match, because the polled lambda can only write through an
        // effectively final variable.
        final View[] found = new View[1];
        waitFor("a row showing " + text, () -> {
            RecyclerView list = (RecyclerView) root.findViewById(listId);
            // A list that is missing or not shown counts as not ready, so the poll keeps waiting
            // instead of matching rows that are off screen.
            if (list == null || !list.isShown()) return false;
            // Only attached child views are searched, so a row scrolled out of the RecyclerView is
            // not found, and the first matching child in index order wins.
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

    /**
     * Depth-first search of the view tree for any TextView whose text contains the string. It is a
     * substring match, so "Wish number 1" also matches "Wish number 12".
     */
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
        // Searches the whole window for the online row naming the man and presses that row's chat
        // button, which the tests expect to open the grab dialog.
        View row = row(home.getWindow().getDecorView(), R.id.online_recycler, nick);
        click(row, R.id.online_chat);
        // The dialog is added under the empty tag, so the fragment under that tag is polled until
        // it is the red-packet dialog.
        waitFor("the red-packet dialog", () -> home.getFragmentManager().findFragmentByTag("") instanceof OneRobPacketDialog);
        return (OneRobPacketDialog) home.getFragmentManager().findFragmentByTag("");
    }

    /**
     * Lina grabs Omar's red packet, which the server sees as grabRedPacketMember. The test then
     * checks the text/voice switch and that the chat answer reaches the store and earns the
     * red-packet points.
     */
    @Test
    public void womanGrabsARedPacketAndAnswersItInTheChat() {
        Store.User man = manWithRedPacket("Omar");
        OneHomeActivity home = signIn("Lina", 1);
        OneRobPacketDialog dialog = grab(home, "Omar");
        assertTrue(served("/v2/redPacket/grabRedPacketMember.dx"));

        // Views are looked up in the dialog's own window, because the dialog is not part of the
        // activity's view tree.
        View d = dialog.getDialog().getWindow().getDecorView();
        // The dialog starts in text mode, with none of the voice button, the close button or the
        // voice layout shown.
        for (int id : new int[]{R.id.rob_pop_voice, R.id.rob_pop_close, R.id.rob_pop_voice_layout}) assertNull(shown(d, id));
        // Microphone and storage are granted before switching to voice input.
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each tap of the switcher flips the mode: the first shows the voice button and hides the
        // text field, the second hides the voice button again.
        tap(d, R.id.rob_pop_switcher);
        assertTrue(shown(d, R.id.rob_pop_voice) != null && shown(d, R.id.rob_pop_answer) == null);
        tap(d, R.id.rob_pop_switcher);
        assertNull(shown(d, R.id.rob_pop_voice));
        type(dialog.getDialog(), R.id.rob_pop_answer, "Hello Omar");
        tap(d, R.id.rob_pop_chat);
        assertNotNull(started(OneChatNewActivity.class));
        // The store held no messages before, so the answer is the first one.
        Store.Message answer = server.store.messages.get(0);
        assertEquals(me().id, answer.from);
        assertEquals(man.id, answer.to);
        assertEquals("Hello Omar", answer.content);
        // Her points equal exactly one red-packet reward.
        assertEquals(Integer.valueOf(server.store.redPacketPoints), server.store.points.get(me().id));
    }

    /**
     * The answer field keeps 20 characters. Of the 44 typed, "This answer is longe" remains, and
     * the zuids toast reports the limit.
     */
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
        // mediaType 3 with a 7-second audioTime makes a voice reply, which the row shows as a play
        // control.
        reply.mediaType = 3;
        reply.audioTime = 7;
        reply.url = "http://files.example/files/song.mp3";
        // The reply's url ends in /files/song.mp3, so three bytes stored under "song.mp3" give
        // that download something to serve.
        server.store.files.put("song.mp3", new byte[] {1, 2, 3});
        wish.replies.add(reply);
        server.store.wishes.add(wish);
        OneHomeActivity home = signIn("Ravi", 0);
        home.setSelect(OneHomeActivity.TAB_WISH);
        View row = row(home.getWindow().getDecorView(), R.id.wish_wall_recycler, "Sing me a song");
        assertTrue(served("/v2/getWishWallList.dx"));
        // The see button stays INVISIBLE on this wall row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.wish_wall_see).getVisibility());
        assertNotNull(shown(shown(row, R.id.voice_play_layout), R.id.voice_play_start));

        // Without storage the play asks for it; allowed, the reply plays and counts seconds.
        tap(row, R.id.voice_play_layout);
        // The first tap, without storage access, only requests write access to external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                org.robolectric.Shadows.shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every clip reports 7000 ms with no preparation delay, matching the reply's 7 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(clip -> new ShadowMediaPlayer.MediaInfo(7000, 0));
        tap(row, R.id.voice_play_layout);
        waitFor("the reply's download", () -> served("/files/song.mp3"));
        // After two main-looper idles the label must read between 1 s and 3 s, so the test does
        // not depend on an exact second count.
        idle();
        idle();
        String time = ((TextView) row.findViewById(R.id.voice_play_time)).getText().toString();
        assertTrue(time, time.matches("[1-3]s"));
    }

    /** A man's wish (from the store) that a girl of the store has answered with a picture. */
    private static Store.Wish answeredWish(Store.User man, String content) {
        Store.User girl = account("Maya", "pw123456", false);
        girl.sex = 1;
        Store.Wish wish = new Store.Wish();
        wish.from = man.id;
        wish.content = content;
        Store.WishReply reply = new Store.WishReply();
        reply.from = girl.id;
        // mediaType 2 marks a picture reply, and none.jpg is not put into server.store.files.
        reply.mediaType = 2;
        reply.url = "http://files.example/files/none.jpg";
        wish.replies.add(reply);
        server.store.wishes.add(wish);
        return wish;
    }

    private static View wishPage(OneHomeActivity home, int page, int listId, String text) {
        // An idle after each switch lets the main looper run the resulting work before the page
        // changes and before the row search starts.
        home.setSelect(OneHomeActivity.TAB_WISH);
        idle();
        ((ViewPager) home.findViewById(R.id.wish_viewpager)).setCurrentItem(page);
        idle();
        return row(home.getWindow().getDecorView(), listId, text);
    }

    private static OneConversationJudgeDialog judgeDialog(OneHomeActivity home) {
        // The VIP prompt is polled under the empty tag, in the same way as the red-packet dialog.
        waitFor("the VIP prompt", () -> home.getFragmentManager().findFragmentByTag("") instanceof OneConversationJudgeDialog);
        return (OneConversationJudgeDialog) home.getFragmentManager().findFragmentByTag("");
    }

    /**
     * Ravi opens his own wishes on page 1 and likes Maya's picture reply. The count then shows 1
     * and Maya earns the like reward.
     */
    @Test
    public void aManSeesHisWishesAndLikesAReply() {
        Store.User man = account("Ravi", "pw123456", true);
        Store.Wish wish = answeredWish(man, "Show me your city");
        OneHomeActivity home = signIn(man);
        View row = wishPage(home, 1, R.id.wish_mine_recycler, "Show me your city");
        assertTrue(served("/v2/selectMyWishTask.dx"));
        click(row, R.id.wish_mine_spot);
        // The test waits until the store records his id on the reply. It then finds the row again,
        // so the count is read from the list as redrawn after the like.
        waitFor("the like to be stored", () -> wish.replies.get(0).likes.contains(man.id));
        View liked = row(home.getWindow().getDecorView(), R.id.wish_mine_recycler, "Show me your city");
        assertEquals("1", ((TextView) liked.findViewById(R.id.wish_mine_spot)).getText().toString());
        assertEquals(Integer.valueOf(server.store.wishLikePoints), server.store.points.get(wish.replies.get(0).from));
    }

    @Test
    public void aManWithExactlyOnePageOfWishesKeepsThemWhenHeScrollsToTheEnd() {
        Store.User man = account("Ravi", "pw123456", true);
        // Twenty wishes of his own, which this test treats as one full page.
        for (int i = 1; i <= 20; i++) {
            Store.Wish wish = new Store.Wish();
            wish.from = man.id;
            wish.content = "Wish number " + i;
            server.store.wishes.add(wish);
        }
        OneHomeActivity home = signIn(man);
        wishPage(home, 1, R.id.wish_mine_recycler, "Wish number 1");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.wish_mine_recycler);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // A second selectMyWishTask call shows that reaching the end asked for the next page. The
        // idle lets its answer apply before the list and the empty view are checked.
        waitFor("the next page", () -> server.calls.stream().filter("/v2/selectMyWishTask.dx"::equals).count() > 1);
        idle();
        assertTrue(list.isShown());
        assertFalse(home.findViewById(R.id.wish_mine_empty).isShown());
    }

    @Test
    public void aServiceGirlScrollingToTheEndGetsTheNextPageOfWishes() {
        long omar = account("Omar", "pw123456", false).id;
        // Twenty-one wishes from Omar. After the scroll the adapter must hold 22 items, one more
        // than the wishes stored.
        for (int i = 1; i <= 21; i++) {
            Store.Wish wish = new Store.Wish();
            wish.from = omar;
            wish.content = "Wish number " + i;
            server.store.wishes.add(wish);
        }
        OneHomeActivity home = signIn(serviceGirl());
        // Her service-girl level arrives after sign-in, so the test waits for ToolsUtil.isServer
        // before opening the wish list.
        waitFor("her service-girl level", ToolsUtil::isServer);
        wishPage(home, 1, R.id.wish_list_recycler, "Wish number 1");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.wish_list_recycler);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the next page's wish", () -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void aManWithoutVipWhoPeepsAtOthersRepliesGetsTheVipPrompt() {
        answeredWish(account("Omar", "pw123456", false), "Draw me a cat");
        OneHomeActivity home = signIn("Ravi", 0);
        View row = wishPage(home, 2, R.id.wish_peep_recycler, "Draw me a cat");
        click(row, R.id.wish_peep_pic);
        OneConversationJudgeDialog prompt = judgeDialog(home);
        assertEquals(home.getString(R.string.chengwhy),
                ((TextView) prompt.getDialog().findViewById(R.id.judge_content)).getText().toString());
    }

    /**
     * The first tap grabs the wish and the second opens the picture picker. The answer then shows
     * the points dialog and stores a picture reply under her id.
     */
    @Test
    public void aServiceGirlGrabsAWishAndAnswersItWithAPicture() throws Exception {
        Store.Wish wish = new Store.Wish();
        wish.from = account("Omar", "pw123456", false).id;
        wish.content = "Show me your street";
        server.store.wishes.add(wish);
        Store.User girl = serviceGirl();
        OneHomeActivity home = signIn(girl);
        waitFor("her service-girl level", ToolsUtil::isServer);
        View row = wishPage(home, 1, R.id.wish_list_recycler, "Show me your street");
        assertTrue(served("/v2/getWishList.dx"));
        click(row, R.id.wish_list_rob);
        // The grab is stored as her id mapped to a time on the wish. The idle lets the list
        // refresh, and the row is found again so the second tap hits the redrawn row.
        waitFor("the grab to be stored", () -> wish.grabbedAt.containsKey(girl.id));
        idle();
        click(row(home.getWindow().getDecorView(), R.id.wish_list_recycler, "Show me your street"), R.id.wish_list_rob);
        // The picker is opened with code 8449, the same page code answerWithPicture passes to the
        // crop screen.
        assertEquals(8449, started(OneSelectPictureActivity.class).getIntExtra("key_open_selectpic", 0));

        answerWithPicture(home, "street");
        // The points dialog is the fragment under the empty tag, which answerWithPicture has
        // already waited for.
        DialogFragment points = (DialogFragment) home.getFragmentManager().findFragmentByTag("");
        assertEquals(String.valueOf(server.store.wishPoints),
                ((TextView) points.getDialog().findViewById(R.id.wish_like_coin_count)).getText().toString());
        assertEquals(girl.id, wish.replies.get(0).from);
        assertEquals(2, wish.replies.get(0).mediaType);
        assertEquals(Integer.valueOf(server.store.wishPoints), server.store.points.get(girl.id));
    }

    /** Answers the grabbed wish with a picture, cropped as the picker hands it on, until the points dialog shows. */
    private static void answerWithPicture(OneHomeActivity home, String name) throws Exception {
        // A blank 300 by 400 bitmap is written as a JPEG at quality 90 into the cache directory,
        // and its path is handed to the crop screen.
        File picture = new File(app().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop screen is built directly with the extras the picker would pass: the file path,
        // no avatar upload, and page "8449", which matches the picker's code.
        Intent crop = new Intent(app(), ImageCropActivity.class).putExtra("KEY_CROP_IMAGE", picture.getPath())
                .putExtra("KEY_CROP_IS_UPLOAD_AVATAR", false).putExtra("KEY_FROM_PAGE", "8449");
        // The crop is confirmed through the platform's OK text, and the method returns only once
        // the fragment under the empty tag is the wish points dialog.
        clickText(build(ImageCropActivity.class, crop).getWindow().getDecorView(), app().getString(android.R.string.ok));
        waitFor("the points dialog", () -> home.getFragmentManager().findFragmentByTag("") instanceof OneWishLikeDialog);
    }

    /** The list of the given id shows a row with the given text. */
    private static boolean listShows(View root, int listId, String text) {
        // Unlike row, this checks the attached children once, without waiting, and expects the
        // list to exist.
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theAnsweredWishLeavesTheListWhenAnEarlierGrabRunsOutMeanwhile() throws Exception {
        long omar = account("Omar", "pw123456", false).id;
        Store.User girl = serviceGirl();
        for (String text : new String[]{"Show me your street", "Show me your lunch", "Show me your cat"}) {
            Store.Wish wish = new Store.Wish();
            wish.from = omar;
            wish.content = text;
            // All three wishes start as grabbed by her at the current time, so all three appear in
            // her list.
            wish.grabbedAt.put(girl.id, System.currentTimeMillis());
            server.store.wishes.add(wish);
        }
        // the first grab has six seconds left to be answered
        server.store.wishes.get(0).grabbedAt.put(girl.id, System.currentTimeMillis() - server.store.wishAnswerTime + 6000);
        OneHomeActivity home = signIn(girl);
        waitFor("her service-girl level", ToolsUtil::isServer);
        // Grabbing the lunch wish opens the picker. While the picker is open, the street grab runs
        // out, and the list drops it before the lunch answer is sent.
        click(wishPage(home, 1, R.id.wish_list_recycler, "Show me your lunch"), R.id.wish_list_rob);
        assertEquals(8449, started(OneSelectPictureActivity.class).getIntExtra("key_open_selectpic", 0));
        View root = home.getWindow().getDecorView();
        waitFor("the first grab to run out", () -> !listShows(root, R.id.wish_list_recycler, "Show me your street"));

        answerWithPicture(home, "lunch");
        idle();
        // After the answer the lunch wish is gone as well, while the cat wish, whose grab is still
        // running, stays.
        assertFalse(listShows(root, R.id.wish_list_recycler, "Show me your lunch"));
        assertTrue(listShows(root, R.id.wish_list_recycler, "Show me your cat"));
    }

    @Test
    public void publishingAsAManWithoutVipShowsTheVipPromptAndAReplyPushSetsTheBadge() throws Exception {
        Store.User man = account("Ravi", "pw123456", true);
        Store.Wish wish = new Store.Wish();
        wish.from = man.id;
        wish.content = "Send me a sunset";
        server.store.wishes.add(wish);
        OneHomeActivity home = signIn(man);
        home.setSelect(OneHomeActivity.TAB_WISH);
        idle();
        // For a man without VIP, the publish button shows the prompt with the one_judge_no_vip
        // text.
        click(home, R.id.wish_publish);
        OneConversationJudgeDialog prompt = judgeDialog(home);
        assertEquals(home.getString(R.string.one_judge_no_vip),
                ((TextView) prompt.getDialog().findViewById(R.id.judge_content)).getText().toString());

        // The reply below reaches him by push, so the test waits for his push connection before
        // Maya acts.
        waitFor("the push channel", () -> server.push.connected(man.id));
        Store.User girl = account("Maya", "pw123456", false);
        girl.sex = 1;
        // Maya grabs and then answers through the server as herself, with three bytes as the
        // reply's media, and the badge on his wishes page must then read 1.
        asUser(girl, "/v2/grabRedPacket.dx?wishId=" + wish.id, null);
        asUser(girl, "/v2/wishReply.dx?time=0&wishId=" + wish.id, new byte[] {1, 2, 3});
        waitFor("the wish badge", () -> home.findViewById(R.id.wish_mine_unread_count).isShown());
        assertEquals("1", text(home, R.id.wish_mine_unread_count));
    }

    /** A woman of this device whose level makes her a service girl. */
    private static Store.User serviceGirl() {
        Store.User girl = account("Lina", "pw123456", true);
        girl.sex = 1;
        // Level 0 in the store's levels map is what the tests wait to see through
        // ToolsUtil.isServer.
        server.store.levels.put(girl.id, 0);
        return girl;
    }
}
