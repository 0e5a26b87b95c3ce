/*
 * Robolectric tests that drive the chat screen from end to end against the in-process test server
 * that AppScreens supplies, whose data lives in server.store and whose push channel is
 * server.push. Each test signs a user in and has another account send something through the server
 * or the push channel. It then opens the conversation from the mailbox with chatFrom, acts on
 * views, and checks both the screen and what server.store and MessageDao now hold. Shared helpers
 * walk the view tree (has, rowOnWindow, row), fake device parts (the Gallery provider,
 * microphoneWrites, picture), and let the other account upload and send media over HTTP
 * (sendMedia, fetch). Tests wait for the push connection before pushing. Indexes into
 * server.store.messages follow the order in which messages reached the server.
 */
package com.midenix.pelrorel.one.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.one.OneSelectPictureActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.payment.H5Pay.OnePayH5Activity;
import com.midenix.pelrorel.one.secret.OneSecretPicActivity;
import com.midenix.pelrorel.util.ToolsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import imagezoomcrop.ImageCropActivity;

import stubserver.Store;

/** The chat jobs: messages sent, stored by the stand-in, pushed and shown. */
@RunWith(RobolectricTestRunner.class)
// A phone's height: the chat list keeps 96dp under its newest row for the floating icons.
@Config(qualifiers = "h640dp")
public class ChatJobsTest extends AppScreens {

    /** The signed-in user at home gets a message from the other user and opens it from the mailbox. */
    public static OneChatNewActivity chatFrom(OneHomeActivity home, Store.User from, String text) {
        // The push connection is awaited first, so that the mailbox row looked for below can
        // appear while the app runs.
        waitFor("the push channel", () -> server.push.connected(me().id));
        MailboxJobsTest.say(from, me(), text);
        ListView list = MailboxJobsTest.list(MailboxJobsTest.mailbox(home));
        // The list is laid out again on every poll before the row lookup, so a row added to the
        // adapter since the previous pass can be found among the children.
        waitFor("the conversation row", () -> {
            MailboxJobsTest.layout(list);
            return MailboxJobsTest.row(list, from.nickName) != null;
        });
        // The lambda's lookup result is not kept, so the row is fetched once more here; its
        // adapter position comes from the list itself, and the item id passed is 0.
        View row = MailboxJobsTest.row(list, from.nickName);
        list.performItemClick(row, list.getPositionForView(row), 0);
        // open hands back the chat activity that the row click started, so callers can read its
        // views directly.
        return open(OneChatNewActivity.class);
    }

    /** True when a visible text view under root holds exactly this text. */
    public static boolean has(View root, String text) {
        // A view that is not VISIBLE ends the search for its whole subtree, so text inside a
        // hidden or gone parent never counts. Only the visibility of root and its descendants is
        // checked, not that of root's ancestors.
        if (root.getVisibility() != View.VISIBLE) return false;
        // contentEquals demands the whole text: "Hello" does not match a view showing "Hello
        // Ravi".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText().toString())) return true;
        // Depth-first over every child; the first match anywhere ends the walk with true.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (has(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static String text(View root, int id) {
        // Throws ClassCastException when the id belongs to a view that is not a TextView, and
        // NullPointerException when no view with that id exists under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** True when a row the chat's list laid out on the window shows this text. */
    public static boolean chatShows(OneChatNewActivity chat, String text) {
        // Delegates to AppScreens.shownText on the chat's list, so the check covers only the rows
        // that the list currently holds as children.
        return shownText(chat.findViewById(R.id.chat_listview), text) != null;
    }

    /** True when the text, laid over the background of the given view, stands out from it (contrast of at least 2.5). */
    static boolean readable(TextView text, View under) {
        // The view underneath must have a plain ColorDrawable background; any other drawable makes
        // the cast fail and the test error out.
        int background = ((android.graphics.drawable.ColorDrawable) under.getBackground()).getColor();
        // Blending the text color over the background first means a half-transparent text color is
        // judged by the color that actually shows, not by its raw value.
        int shown = android.support.v4.graphics.ColorUtils.compositeColors(text.getCurrentTextColor(), background);
        // ColorUtils.calculateContrast rejects a background that is not fully opaque. White text
        // on white gives 1.0 and fails; black on white gives 21 and passes.
        return android.support.v4.graphics.ColorUtils.calculateContrast(shown, background) >= 2.5;
    }

    /** The chat shows the history from the database, asks the online state and sends read receipts. */
    @Test
    public void openChatShowsHistoryAndSendsReadReceipt() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        // One message arrives before the chat is opened and chatFrom sends a second, so the
        // history must hold both.
        waitFor("the push channel", () -> server.push.connected(me().id));
        MailboxJobsTest.say(priya, me(), "Are you there?");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        waitFor("both messages", () -> chatShows(chat, "Are you there?") && chatShows(chat, "Hello Ravi"));
        // The peer's nickname must appear somewhere in the window, and the input field must lie on
        // the window.
        assertTrue(shownText(chat.getWindow().getDecorView(), "Priya") != null && onWindow(chat.findViewById(R.id.chat_input_et)));
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        // Selecting position 0 scrolls to the top, where the notice row sits; idle lets the list
        // lay that row out before it is searched.
        list.setSelection(0);
        idle();
        TextView notice = shownText(list, chat.getString(R.string.chat_top_message));
        // Contrast is measured against the list's parent, because the notice row is drawn over
        // that parent's background.
        assertTrue("the top notice is not readable", notice != null && readable(notice, (View) list.getParent()));
        // Opening the chat must have called the online-state endpoint on the server.
        assertTrue(served("/user/isOnline.dx"));
        // The read flag is set on the server once the chat sends receipts, so every stored message
        // must end up read.
        waitFor("the read receipts", () -> server.store.messages.stream().allMatch(m -> m.read));
    }

    /** A received message still within its delay stays hidden, even as the first one of the chat. */
    @Test
    public void delayedFirstMessageWaits() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        JSONObject ext = new JSONObject();
        // The ext carries a delayTime of 600 that the chat must honour, even though this is the
        // first message of the chat.
        ext.put("delayTime", 600);
        // Sent straight to the push channel, so the message reaches the app only through the push.
        stubserver.Push.send(server, priya.id, me().id, "10001", "See you later", ext);
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        waitFor("the chat", () -> chatShows(chat, "Hello Ravi"));
        // Checked only after the later message is shown, so the list had already been filled when
        // the delayed one is looked for.
        assertFalse(chatShows(chat, "See you later"));
    }

    /** A text goes to the stand-in, which stores it for the receiver; the bubble shows. */
    @Test
    public void sendTextShowsBubbleAndReachesReceiver() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        // The text ends in a character outside the Basic Multilingual Plane, written as a
        // surrogate pair, to prove it survives the input, the bubble, the clipboard and the server
        // unchanged.
        type(chat, R.id.chat_input_et, "Hi Priya \ud83d\ude0a");
        tap(chat, R.id.chat_input_send_btn);
        waitFor("the bubble", () -> chatShows(chat, "Hi Priya \ud83d\ude0a"));
        ListView list = chat.findViewById(R.id.chat_listview);
        // rowOnWindow scrolls until the row lies on the window, and shown then picks the bubble
        // layout inside that row.
        View bubble = shown(rowOnWindow(list, "Hi Priya \ud83d\ude0a"), R.id.chat_list_item_content_layout);
        int[] b = new int[2], l = new int[2];
        bubble.getLocationInWindow(b);
        list.getLocationInWindow(l);
        // The bubble's right edge must pass three quarters of the list width: with the list at x 0
        // and 360 wide, the bubble must end beyond 270.
        assertTrue("sent bubble at the right", b[0] + bubble.getWidth() > l[0] + list.getWidth() * 3 / 4);
        // performLongClick returns true only when a listener handled it; that handler opens the
        // popup read next.
        assertTrue(readable(shownText(bubble, "Hi Priya \ud83d\ude0a"), bubble) && bubble.performLongClick());
        idle();
        View prompt = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Choosing this option in the popup must copy the bubble's text to the clipboard, which
        // the next assertion reads back.
        shownText(prompt, chat.getString(R.string.fuz)).performClick();
        assertEquals("Hi Priya \ud83d\ude0a", ((android.content.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // Index 1, because index 0 holds the incoming message that chatFrom had the other account
        // send.
        Store.Message sent = server.store.messages.get(1);
        assertEquals(me().id, sent.from);
        assertEquals(priya.id, sent.to);
        assertEquals("Hi Priya \ud83d\ude0a", sent.content);
        // Page 0 of the local history with this peer keeps the same order as the server, so its
        // second entry must carry the server's message id.
        assertEquals(sent.id, MessageDao.getMsgByPage(String.valueOf(priya.id), 0, 0).get(1).getMsgId());
    }

    /** An emoticon added to a text that starts with spaces leaves the cursor at the end, where typing goes on. */
    @Test
    public void emoticonLeavesCursorAtTextEnd() {
        OneHomeActivity home = signIn("Anita", 1);
        Store.User ravi = account("Ravi", "pw654321", false);
        OneChatNewActivity chat = chatFrom(home, ravi, "Hello Anita");
        // The leading spaces make the cursor start away from the text's end, which is what the
        // emoticon insertion must not leave behind.
        type(chat, R.id.chat_input_et, "  Hi Ravi");
        tap(chat, R.id.chat_input_emo_icon);
        // Taps the item image inside the emoticon panel that the previous tap opened.
        tap(chat.findViewById(R.id.chat_input_emoticon), R.id.emoticon_item_image);
        TextView input = chat.findViewById(R.id.chat_input_et);
        assertTrue(input.length() > "  Hi Ravi".length());
        // After the insertion the selection end must equal the text length, so further typing
        // continues at the end.
        assertEquals(input.length(), input.getSelectionEnd());
    }

    /** A text behind the pay wall: past the free messages the stand-in answers -71 and the pay page opens. */
    @Test
    public void payWallStatusOpensPayPage() {
        // With no free messages left in the store, the first text the user sends is already past
        // the allowance.
        server.store.freeMessages = 0;
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        type(chat, R.id.chat_input_et, "Hi Priya");
        tap(chat, R.id.chat_input_send_btn);
        Intent pay = started(OnePayH5Activity.class);
        // tag_from 1 is the value the pay page receives when it is opened from the chat.
        assertEquals(1, pay.getIntExtra("tag_from", 0));
        // Only the incoming message is stored; the refused text never reaches the server's list.
        assertEquals(1, server.store.messages.size());
        // The user's local VIP level stays 0 after the refusal.
        assertEquals(0, UserPreference.getUserVip(UserPreference.getUserId()));
    }

    /** A held record button records a voice message, which is uploaded, sent and shown; the receiver can fetch it. */
    @Test
    public void recordVoiceSendsVoiceMessage() throws Exception {
        OneHomeActivity home = signIn("Anita", 1);
        Store.User ravi = account("Ravi", "pw654321", false);
        OneChatNewActivity chat = chatFrom(home, ravi, "Hello Anita");
        // The permission must be granted before the switcher is tapped and recording begins.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The switcher swaps the text input for the hold-to-record button that the next line
        // checks.
        tap(chat, R.id.action_switcher);
        View button = chat.findViewById(R.id.record_press_botton);
        assertTrue(button.isShown());
        // MotionEvent.obtain takes the down time, event time, action and coordinates; the down
        // starts the recorder that microphoneWrites fills next.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        microphoneWrites(button, VOICE);
        // Real time passes while the button is held; the bubble later shows 3", so a hold of 3100
        // ms comes out as 3 seconds.
        Thread.sleep(3100);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3100, MotionEvent.ACTION_UP, 10, 10, 0));
        // Two messages: the incoming text from chatFrom and the voice message just uploaded and
        // sent.
        waitFor("the voice message stored", () -> server.store.messages.size() == 2);
        Store.Message voice = server.store.messages.get(1);
        assertEquals("10003", voice.type);
        assertEquals(ravi.id, voice.to);
        // The file at the stored url must equal, byte for byte, what was written into the
        // recorder's output file.
        assertArrayEquals(VOICE, fetch(JSON.parseObject(voice.ext).getString("url")));
        waitFor("the voice bubble", () -> chatShows(chat, "3\""));
    }

    /** A received voice message plays and is stored as listened. */
    @Test
    public void playVoiceStoresListenedFlag() {
        OneHomeActivity home = signIn("Anita", 1);
        Store.User ravi = account("Ravi", "pw654321", false);
        waitFor("the push channel", () -> server.push.connected(me().id));
        // mediaType 3 with a time of 4, so the bubble must read 4".
        sendMedia(ravi, me(), "10003", 3, VOICE, 4);
        OneChatNewActivity chat = chatFrom(home, ravi, "Listen to this");
        waitFor("the voice bubble", () -> chatShows(chat, "4\""));
        // Index 0, because sendMedia ran before chatFrom's text was sent.
        Store.Message voice = server.store.messages.get(0);
        String url = JSON.parseObject(voice.ext).getString("url");
        // Registers a 4000 ms duration for the stored url, so the shadow media player can prepare
        // and play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Finds the row that shows the received voice time and taps its bubble layout to start
        // playback.
        tap(row(chat, R.id.chat_recv_voice_time), R.id.chat_list_item_content_layout);
        // A sendState of 2 in the local database is what playback leaves on a listened voice
        // message.
        waitFor("the listened flag", () -> MessageDao.findByMsgId(voice.id).getSendState() == 2);
    }

    /** A man pays the store's price for a received secret picture, sees it once, then it is replaced by a notice. */
    @Test
    public void manPaysToViewSecretPictureOnce() {
        Store.User u = account("Ravi", "pw123456", true);
        // 100 coins, enough for the 30 the picture costs.
        u.coins = 100;
        OneHomeActivity home = signIn(u);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        // Sent as type 10014 with mediaType 2 and a blank JPEG from picture().
        sendMedia(priya, me(), "10014", 2, picture(), 0);
        OneChatNewActivity chat = chatFrom(home, priya, "Only for you");
        Store.Message secret = server.store.messages.get(0);
        tap(row(chat, R.id.chat_img), R.id.chat_img);
        // The price dialog is a framework DialogFragment found by its tag; polling stops once it
        // is attached.
        waitFor("the price dialog", () -> chat.getFragmentManager().findFragmentByTag("") != null);
        android.app.DialogFragment dialog = (android.app.DialogFragment) chat.getFragmentManager().findFragmentByTag("");
        // The price line is the number followed by the currency string resource.
        assertEquals("30" + chat.getString(R.string.dongxinb), text(dialog.getDialog().getWindow().getDecorView(), R.id.consume_coin));
        click(dialog.getDialog(), R.id.consume_go);
        OneSecretPicActivity viewer = open(OneSecretPicActivity.class);
        // 100 - 30 leaves 70 with the man, and the 30 go to the woman.
        assertEquals(70, me().coins);
        assertEquals(30, priya.coins);
        View pic = viewer.findViewById(R.id.secret_pic);
        // The picture is shown only while the finger is down; the down makes the countdown view
        // visible.
        pic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        assertTrue(viewer.findViewById(R.id.secret_pic_time).isShown());
        // Releasing the finger ends the single viewing, and the viewer activity finishes.
        pic.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(viewer.isFinishing());
        // Afterwards the message is gone from the local database and the chat shows the
        // replacement notice instead.
        waitFor("the picture replaced", () -> MessageDao.findByMsgId(secret.id) == null
                && chatShows(chat, chat.getString(R.string.xiaomm)));
    }

    /** A VIP man picks a picture from the album, crops it and sends it; the stand-in stores it for the receiver. */
    @Test
    public void sendPictureFromAlbum() throws Exception {
        Store.User u = account("Ravi", "pw123456", true);
        // VIP level 1 keeps the album button in place; albumIsInterceptedForManWithoutVip shows
        // the panel that stands there without VIP.
        u.vipLevel = 1;
        OneHomeActivity home = signIn(u);
        Store.User priya = MailboxJobsTest.woman("Priya");
        OneChatNewActivity chat = chatFrom(home, priya, "Show me");
        // The gallery must exist before the button is tapped, so the picker finds two photos when
        // it queries the media store.
        gallery();
        tap(chat, R.id.chat_input_pic_layout);
        pickAndCrop();
        waitFor("the picture stored", () -> server.store.messages.size() == 2);
        Store.Message sent = server.store.messages.get(1);
        assertEquals("10002", sent.type);
        assertEquals(priya.id, sent.to);
        assertTrue(fetch(JSON.parseObject(sent.ext).getString("url")).length > 0);
        // The picture must be saved locally under the server's id, and a row must show an image
        // view.
        waitFor("the picture bubble", () -> MessageDao.findByMsgId(sent.id) != null && row(chat, R.id.chat_img) != null);
    }

    /** A picture from a man without VIP: the intercept panel stands where the album button was. */
    @Test
    public void albumIsInterceptedForManWithoutVip() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        OneChatNewActivity chat = chatFrom(home, priya, "Show me");
        // A man at VIP level 0 sees the intercept panel shown and the album button hidden.
        assertTrue(chat.findViewById(R.id.intercept_panel).isShown());
        assertFalse(chat.findViewById(R.id.chat_input_pic_layout).isShown());
    }

    /** A woman's camera button offers a secret picture at her share of the store's price; the picked picture goes as 10014. */
    @Test
    public void womanSendsSecretPicture() throws Exception {
        OneHomeActivity home = signIn("Anita", 1);
        Store.User ravi = account("Ravi", "pw654321", false);
        OneChatNewActivity chat = chatFrom(home, ravi, "Hello Anita");
        gallery();
        tap(chat, R.id.chat_input_camera_layout);
        // Both the fragment and its dialog must exist before the dialog's views can be read.
        waitFor("the secret dialog", () -> chat.getFragmentManager().findFragmentByTag("") != null
                && ((android.app.DialogFragment) chat.getFragmentManager().findFragmentByTag("")).getDialog() != null);
        android.app.Dialog dialog = ((android.app.DialogFragment) chat.getFragmentManager().findFragmentByTag("")).getDialog();
        // The woman is offered 15, half of the 30 the man paid in manPaysToViewSecretPictureOnce;
        // polling covers the price arriving after the dialog opens.
        waitFor("the price", () -> text(dialog.getWindow().getDecorView(), R.id.secret_content).contains("15"));
        // Confirming the dialog opens the same picker that pickAndCrop drives.
        click(dialog, R.id.secret_sure);
        pickAndCrop();
        waitFor("the secret picture stored", () -> server.store.messages.size() == 2);
        Store.Message sent = server.store.messages.get(1);
        // The picture goes out as type 10014, not as the 10002 of a plain album picture.
        assertEquals("10014", sent.type);
        assertEquals(ravi.id, sent.to);
    }

    /** The device's gallery: two photos in the camera folder, listed by the media store. */
    static String gallery() throws Exception {
        // Marks external storage as mounted, so the storage directory below can be written and
        // listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        // Two identical JPEG files, named a.jpg and b.jpg.
        for (String name : new String[] {"a.jpg", "b.jpg"}) Files.write(new File(dir, name).toPath(), picture());
        // Registers Gallery under the MediaStore authority, so the app's media queries reach it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The picker and the crop screen read and write external storage, so both permissions are
        // granted up front.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returns the camera folder's path.
        return dir.getPath();
    }

    /**
     * A content provider that answers every query with the JPEG files that are currently in
     * DCIM/Camera and supports no writes.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED});
            // listFiles returns null when the folder is missing, and the loop condition then
            // yields an empty cursor.
            File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                // Ids start at 1. DATE_MODIFIED is given in seconds, so a lastModified of 5000 ms
                // is stored as 5.
                c.addRow(new Object[] {i + 1, files[i].getPath(), "image/jpeg", files[i].lastModified() / 1000});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Reports every uri as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserting stores nothing and returns no uri.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deleting removes nothing and reports 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updating changes nothing and reports 0 rows.
            return 0;
        }
    }

    /** In the app's picture picker, taps the first photo; in the crop screen it opens, taps OK. */
    static void pickAndCrop() {
        // The picker must already be open; the caller's tap or dialog confirmation is what starts
        // it.
        OneSelectPictureActivity picker = open(OneSelectPictureActivity.class);
        GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        // Waits for the adapter to hold at least the two photos that gallery() wrote.
        waitFor("the photos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
        // The child at index 1 must be laid out on the window before it can be tapped.
        waitFor("the photos laid out", () -> onWindow(grid.getChildAt(1)));
        // Taps the image view of the grid child at index 1, which leads to the crop screen.
        tap(grid.getChildAt(1), R.id.id_item_image);
        ImageCropActivity crop = open(ImageCropActivity.class);
        // The crop screen's confirm button carries the platform's OK string, so it is found by
        // that text.
        clickText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok));
        // Lets the crop result travel back to the chat and the upload begin.
        idle();
    }

    /** The intercept panel opens the pay page; with VIP then held in the store, the check on return stores it. */
    @Test
    public void interceptPanelOpensPayPageAndVipIsCheckedOnReturn() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        // The intercept button opens the pay page with the same tag_from of 1 that the chat's pay
        // wall uses.
        tap(chat, R.id.intercept_btn);
        Intent pay = started(OnePayH5Activity.class);
        assertEquals(1, pay.getIntExtra("tag_from", 0));
        // VIP is granted on the server side only, before the pay page returns.
        me().vipLevel = 1;
        // Delivers RESULT_OK back to the chat, as if the pay page had finished.
        shadowOf(chat).receiveResult(pay, Activity.RESULT_OK, null);
        // The chat must ask the server's VIP status endpoint after the result and store the
        // answer, so ToolsUtil.isVip turns true.
        waitFor("the VIP check", () -> served("/pay/vipStatus.dx") && ToolsUtil.isVip());
    }

    /** After a VIP man's fifth message the chat shows the VIP guide. */
    @Test
    public void vipGuideAfterFiveMessages() {
        Store.User u = account("Ravi", "pw123456", true);
        u.vipLevel = 1;
        OneHomeActivity home = signIn(u);
        Store.User priya = MailboxJobsTest.woman("Priya");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        // Each of the five sends is confirmed by the server before the next one starts.
        sendFive(chat);
        // The guide view must show the text of the guide string resource.
        assertTrue(shownText(chat.findViewById(R.id.chat_guide), chat.getString(R.string.dianjz)) != null);
    }

    /** Opening a chat triggers the strategy for that peer once; opening it again does not. */
    @Test
    public void openingChatTriggersPeerOnce() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        chatFrom(home, priya, "Hello Ravi");
        // The trigger is recorded in preferences under the user's id followed by
        // TRIGGER_PLUS_USERS, as a comma-ended list: a peer with id 42 gives "42,".
        waitFor("the trigger", () -> com.midenix.pelrorel.util.SharePreferenceUtil
                .getString(me().id + "TRIGGER_PLUS_USERS", "").equals(priya.id + ","));
        // The server records exactly one trigger, for this peer.
        assertEquals(java.util.Collections.singletonList(priya.id), server.store.triggered.get(me().id));
        chatFrom(home, priya, "Still there?");
        // Each opening of the chat asks the online state once, so a second call marks the second
        // chat as open.
        waitFor("the second chat", () -> java.util.Collections.frequency(server.calls, "/user/isOnline.dx") == 2);
        // Lets any pending request finish before the trigger calls are counted.
        idle();
        // Still only one trigger call after the second opening.
        assertEquals(1, java.util.Collections.frequency(server.calls, "/strategy/triggerPlus.dx"));
        assertEquals(1, server.store.triggered.get(me().id).size());
    }

    /** A woman with a category answers a man's red packet in chat with a quick reply and grabs it; with no grabs left the next one shows its state dialog. */
    @Test
    public void replyToRedPacketGrabsIt() {
        // A single grab is allowed, so the first packet can be grabbed and the second one cannot.
        server.store.redPacketGrabs = 1;
        // A quick reply with status 1 that the grab dialog should offer as its prefilled text.
        server.store.quickReplies.add(new JSONObject().fluentPut("status", 1).fluentPut("content", "Thank you Ravi"));
        Store.User anita = account("Anita", "pw123456", true);
        anita.sex = 1;
        // Gives the woman a category on the server, which this red packet flow requires.
        server.store.profile(anita.id).put("categoryType", 1);
        OneHomeActivity home = signIn(anita);
        Store.User ravi = account("Ravi", "pw654321", false);
        waitFor("the push channel", () -> server.push.connected(me().id));
        // The two packets occupy indexes 0 and 1 in the server's redPackets list, in this order.
        Store.Message first = redPacket(ravi, "60801", "Lucky money for you");
        Store.Message second = redPacket(ravi, "60801", "More lucky money");
        OneChatNewActivity chat = chatFrom(home, ravi, "Open it");
        waitFor("the red packets", () -> chatShows(chat, "Lucky money for you") && chatShows(chat, "More lucky money"));
        // Tapping the first packet must open the dialog fragment that is tagged for grabbing.
        View dialog = openRedPacketRow(chat, "Lucky money for you", "RedbagRushDialogFragment");
        TextView quickReply = dialog.findViewById(R.id.edit);
        // The input is prefilled from the server's quick reply; polling covers the reply arriving
        // after the dialog opens.
        waitFor("the quick reply", () -> "Thank you Ravi".contentEquals(quickReply.getText()));
        click(dialog, R.id.btn_rush);
        // Status 2 in the local message's ext marks the packet as grabbed.
        waitFor("the grab stored", () -> MessageDao.findByMsgId(first.id).getExtObject().getHongbaoStatus() == 2);
        // The last stored message is the reply that grabbing sent to the man.
        Store.Message reply = server.store.messages.get(server.store.messages.size() - 1);
        assertEquals("Thank you Ravi", reply.content);
        assertEquals(ravi.id, reply.to);
        // The server must list the woman among the packet's answerers.
        assertTrue(server.store.redPackets.get(0).answeredBy.contains(me().id));
        dialog = openRedPacketRow(chat, "More lucky money", "RedbagRushDialogFragment");
        ((TextView) dialog.findViewById(R.id.edit)).setText("Thanks again");
        click(dialog, R.id.btn_rush);
        // With no grabs left, the second packet's status becomes 3 and the server does not list
        // her as a grabber.
        waitFor("the packet over", () -> MessageDao.findByMsgId(second.id).getExtObject().getHongbaoStatus() == 3);
        assertFalse(server.store.redPackets.get(1).grabbedBy.contains(me().id));
        // Tapping the spent packet opens the state dialog instead, showing the hint that all
        // packets are taken.
        dialog = openRedPacketRow(chat, "More lucky money", "RedbagStateDialogFragment");
        assertEquals("All red packets have been taken.", text(dialog, R.id.hint));
    }

    /** The man's points red packet notice waits for the woman's reply in the chat, which opens it. */
    @Test
    public void replyInChatOpensRedPacketNotice() {
        OneHomeActivity home = signIn("Anita", 1);
        Store.User ravi = account("Ravi", "pw654321", false);
        waitFor("the push channel", () -> server.push.connected(me().id));
        // Sent as type 60803 with empty text; the notice line the chat shows is built by the app
        // from the sender's nickname.
        Store.Message notice = redPacket(ravi, "60803", "");
        // The packet that redPacket just added is the only entry in the list.
        Store.RedPacket packet = server.store.redPackets.get(0);
        OneChatNewActivity chat = chatFrom(home, ravi, "Open it");
        waitFor("the notice", () -> chatShows(chat, "You opened Ravi\u2019s points red packet"));
        type(chat, R.id.chat_input_et, "Thank you Ravi");
        // An ordinary text reply is what opens the waiting packet.
        tap(chat, R.id.chat_input_send_btn);
        waitFor("the packet opened", () -> packet.grabbedBy.contains(me().id));
        // isActive 1 in the notice's ext marks the notice as used, so it cannot open the packet
        // again.
        waitFor("the notice used", () -> MessageDao.findByMsgId(notice.id).getExtObject().getIsActive() == 1);
        // A type 10006 message must join the local history, and the chat must show the
        // opened-packet line.
        waitFor("the opened notice", () -> MessageDao.getMsgByPage(String.valueOf(ravi.id), 0, 0).stream()
                .anyMatch(m -> "10006".equals(m.getTypeId())) && chatShows(chat, "You opened Ravi\u2019s red packet"));
    }

    /** "yes" on an interview card answers with its question; the alarm 30 s later brings her scripted reply and a hint. */
    @Test
    public void interviewCardYesBringsDelayedReply() throws Exception {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        JSONObject qa = new JSONObject();
        qa.put("question", "Do you like to travel?");
        qa.put("answer", "Yes");
        JSONObject ext = new JSONObject();
        // The card's question and answer travel under talkUserAnswer; girlSay holds the reply that
        // must arrive later.
        ext.put("talkUserAnswer", qa);
        ext.put("girlSay", "Me too, let us go together");
        // Pushed as type 90301 with empty text; the card takes its text from the ext.
        stubserver.Push.send(server, priya.id, me().id, "90301", "", ext);
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        waitFor("the card", () -> chatShows(chat, "Do you like to travel?"));
        // Clicks the yes button in the first row that shows one.
        shown(row(chat, R.id.btn_yes), R.id.btn_yes).performClick();
        String peer = String.valueOf(priya.id);
        // Answering yes sends the card's question text as the user's own message, so its sender id
        // is the user's.
        waitFor("the answer", () -> MessageDao.getMsgByPage(peer, 0, 0).stream().anyMatch(m ->
                "Do you like to travel?".equals(m.getContent()) && m.getSendId().equals(String.valueOf(me().id))));
        android.app.AlarmManager alarms = (android.app.AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE);
        // The chat schedules the delayed reply with AlarmManager; the shadow exposes the next
        // alarm that is due.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Remaining time from the elapsed-realtime clock: an alarm set 200 ms ago for 30 s reads
        // 29800, which lies inside the accepted window of 29000 to 30000.
        long delay = alarm.triggerAtTime - android.os.SystemClock.elapsedRealtime();
        assertTrue("alarm in " + delay + " ms", delay > 29000 && delay <= 30000);
        // Before the alarm fires, the scripted reply must not be stored yet.
        assertFalse(MessageDao.getMsgByPage(peer, 0, 0).stream().anyMatch(m -> "Me too, let us go together".equals(m.getContent())));
        // Fires the alarm's PendingIntent by hand instead of waiting 30 s; idle runs what it
        // triggers.
        alarm.operation.send();
        idle();
        // The reply arrives as a message from the woman, with her id as sender.
        waitFor("the delayed reply", () -> MessageDao.getMsgByPage(peer, 0, 0).stream().anyMatch(m ->
                "Me too, let us go together".equals(m.getContent()) && m.getSendId().equals(peer)));
        // A type 90105 hint message follows the reply.
        waitFor("the hint", () -> MessageDao.getMsgByPage(peer, 0, 0).stream().anyMatch(m -> "90105".equals(m.getTypeId())));
    }

    /** A template card (style 503) sends its preset reply; the stand-in stores it for her and the card goes. */
    @Test
    public void templateCardSendsPresetReply() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        JSONObject ext = new JSONObject();
        // replys is an array of objects keyed by position; the first entry holds the preset reply.
        ext.put("replys", JSON.parseArray("[{\"1\":\"Nice to meet you, Priya\"}]"));
        // Pushed as type 60203; the card is shown in the area below the list, not in the list
        // itself.
        stubserver.Push.send(server, priya.id, me().id, "60203", "Say hello to Priya", ext);
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        View bottom = chat.findViewById(R.id.bottom);
        waitFor("the card", () -> has(bottom, "Say hello to Priya"));
        clickText(bottom, "Say hello to Priya");
        // Three messages: the pushed card, chatFrom's text and the reply.
        waitFor("the reply stored", () -> server.store.messages.size() == 3);
        Store.Message sent = server.store.messages.get(2);
        assertEquals("10001", sent.type);
        assertEquals(priya.id, sent.to);
        assertEquals("Nice to meet you, Priya", sent.content);
        // Once the reply is sent, the card leaves the bottom area and the reply appears in the
        // list.
        waitFor("the card gone", () -> !has(bottom, "Say hello to Priya") && chatShows(chat, "Nice to meet you, Priya"));
    }

    /** A template card with an answer puts it in place of the reply's token. */
    @Test
    public void templateCardFillsAnswer() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        JSONObject ext = new JSONObject().fluentPut("reply", "I live in #answer#");
        ext.put("answers", JSON.parseArray("[{\"1\":\"Pune\"}]"));
        stubserver.Push.send(server, priya.id, me().id, "60203", "Where do you live?", ext);
        // Only the bottom area is needed, so the chat activity itself is not kept.
        View bottom = chatFrom(home, priya, "Hello Ravi").findViewById(R.id.bottom);
        waitFor("the card", () -> has(bottom, "Where do you live?"));
        clickText(bottom, "Where do you live?");
        waitFor("the reply stored", () -> server.store.messages.size() == 3);
        assertEquals("I live in Pune", server.store.messages.get(2).content);
    }

    /** A question card (style 711) fills the reply with the chosen answer and replaces the question. */
    @Test
    public void questionCardSendsChosenAnswer() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        Store.Message question = questionCard(priya, "Where shall we meet?", "at the cafe", "in the park", "at the cinema");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        View bottom = chat.findViewById(R.id.bottom);
        waitFor("the card", () -> has(bottom, "Where shall we meet?"));
        // reply_2 picks the second answer, so "Let us meet #answer#" becomes "Let us meet in the
        // park".
        click(bottom, R.id.reply_2);
        waitFor("the reply stored", () -> server.store.messages.size() == 3);
        Store.Message sent = server.store.messages.get(2);
        assertEquals("Let us meet in the park", sent.content);
        assertEquals(priya.id, sent.to);
        // The question card must be removed from the local database and from the bottom area.
        waitFor("the question gone", () -> MessageDao.findByMsgId(question.id) == null && !has(bottom, "Where shall we meet?"));
    }

    /** Priya pushes a question card (style 711) whose reply takes the chosen one of three answers. */
    private static Store.Message questionCard(Store.User priya, String question, String... answers) {
        // The answers are keyed "1", "2", "3" in order, the same layout that
        // templateCardFillsAnswer pushes.
        JSONObject ext = new JSONObject();
        ext.put("question", question);
        JSONArray choices = new JSONArray();
        for (int i = 0; i < answers.length; i++) {
            choices.add(new JSONObject().fluentPut(String.valueOf(i + 1), answers[i]));
        }
        ext.put("answers", choices);
        ext.put("reply", "Let us meet #answer#");
        // typeId and preTypeId are both 10401.
        ext.put("preTypeId", "10401");
        // Returns the message that the push stored on the server, so callers can look it up by id.
        return stubserver.Push.send(server, priya.id, me().id, "10401", "", ext);
    }

    /** After one question card is answered, the next question card can be answered too. */
    @Test
    public void secondQuestionCardCanBeAnswered() {
        OneHomeActivity home = signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        questionCard(priya, "Where shall we meet?", "at the cafe", "in the park", "at the cinema");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        View bottom = chat.findViewById(R.id.bottom);
        waitFor("the card", () -> has(bottom, "Where shall we meet?"));
        click(bottom, R.id.reply_2);
        waitFor("the reply stored", () -> server.store.messages.size() == 3);
        // The second card arrives while the chat is already open, after the first card has been
        // answered.
        questionCard(priya, "When shall we meet?", "today", "tomorrow", "on Sunday");
        waitFor("the second card", () -> has(bottom, "When shall we meet?"));
        // The third reply button of the new card must accept clicks.
        assertTrue("the second card's replies are disabled", bottom.findViewById(R.id.reply_3).isEnabled());
        click(bottom, R.id.reply_3);
        // The second card and its reply bring the count from 3 to 5, and index 4 holds "Let us
        // meet on Sunday".
        waitFor("the second reply stored", () -> server.store.messages.size() == 5);
        assertEquals("Let us meet on Sunday", server.store.messages.get(4).content);
    }

    /** A strategy call push rings; answering opens the pay page, refusing leaves a failed-call message in the chat. */
    @Test
    public void strategyCallAnswerPaysRefuseLeavesMessage() {
        Store.User priya = strategyCallsDue();
        // A type 10007 push opens the phone strategy screen showing the woman's nickname.
        stubserver.Push.send(server, priya.id, me().id, "10007", "");
        OnePhoneStrategyActivity call = open(OnePhoneStrategyActivity.class);
        assertEquals("Priya", text(call, R.id.phone_strategy_nick));
        click(call, R.id.phone_strategy_answer);
        // Answering does not connect a call; it opens the pay page with tag_from 1.
        assertEquals(1, started(OnePayH5Activity.class).getIntExtra("tag_from", 0));
        // The finished call screen is destroyed before the next push, which opens a new one.
        destroyFinished(call);
        // A type 10015 push opens the same screen again, this time to be refused.
        stubserver.Push.send(server, priya.id, me().id, "10015", "");
        call = open(OnePhoneStrategyActivity.class);
        // Refusing must open the chat, where the failed-call message appears.
        click(call, R.id.phone_strategy_refuse);
        OneChatNewActivity chat = open(OneChatNewActivity.class);
        destroyFinished(call);
        waitFor("the failed call message", () -> chatShows(chat, "Call failed"));
    }

    /** Ravi signed in, with the push channel up and the first 50 s after the start (which ring no strategy call) gone; returns Priya. */
    static Store.User strategyCallsDue() {
        signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        // Loops on idle() until more than 50 000 ms separate System.currentTimeMillis() from
        // Constants.START_APP_TIME.
        while (System.currentTimeMillis() - com.midenix.pelrorel.util.Constants.START_APP_TIME <= 50_000) {
            idle();
        }
        return priya;
    }

    /** A strategy call nobody answers stops ringing after 45 s and leaves the missed-call message in the chat. */
    @Test
    public void strategyCallTimeoutLeavesMissedCallMessage() {
        Store.User priya = strategyCallsDue();
        // The call screen is left alone, so only its own timer can end it.
        stubserver.Push.send(server, priya.id, me().id, "10007", "");
        OnePhoneStrategyActivity call = open(OnePhoneStrategyActivity.class);
        // At 40 s of main-looper time the screen is still ringing; 5 s more, 45 s in all, must
        // finish it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(40));
        assertFalse(call.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(call.isFinishing());
        // The finished call screen leads to the chat, where the missed-call message must show.
        OneChatNewActivity chat = open(OneChatNewActivity.class);
        destroyFinished(call);
        waitFor("the missed call message", () -> chatShows(chat, "Caller cancelled. Tap to call back"));
    }

    /** A call record's tap calls her back: the video call's price dialog offers the call, which starts. */
    @Test
    public void callRecordTapCallsBack() {
        // Grants the permissions that the call screens check before anything rings.
        com.pelrorel.voice1v1call.CallBroadcasts.grantCallPermissions();
        Store.User u = account("Ravi", "pw123456", true);
        u.vipLevel = 1;
        // VIP and 300 coins, so the price dialog offers the call and the call can start.
        u.coins = 300;
        OneHomeActivity home = signIn(u);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        // A type 10017 push whose text is the call record that the chat lists.
        stubserver.Push.send(server, priya.id, me().id, "10017", "Caller cancelled. Tap to call back");
        OneChatNewActivity chat = chatFrom(home, priya, "Call me");
        waitFor("the call record", () -> chatShows(chat, "Caller cancelled. Tap to call back"));
        // Scrolls the record onto the window and taps its bubble layout.
        tap(rowOnWindow((ListView) chat.findViewById(R.id.chat_listview), "Caller cancelled. Tap to call back"),
                R.id.chat_list_item_content_layout);
        waitFor("the call price", () -> chat.getFragmentManager().findFragmentByTag("") != null);
        android.app.Dialog price = ((android.app.DialogFragment) chat.getFragmentManager().findFragmentByTag("")).getDialog();
        atLeastWide(price.getWindow(), 280);
        tap(price.getWindow().getDecorView(), R.id.enter_confirm_btn);
        Intent call = started(com.pelrorel.voice1v1call.video.VideoChatViewActivity.class);
        // The video call receives a JSON videoProtocol extra whose otherUserID is the woman's id
        // as a string.
        assertEquals(String.valueOf(priya.id), JSON.parseObject(call.getStringExtra("videoProtocol")).getString("otherUserID"));
    }

    /** A video strategy call push plays the downloaded video; answering opens the pay page, refusing leaves the failed-call message. */
    @Test
    public void videoStrategyCallPlaysDownloadedVideo() {
        // Puts 20 000 zero bytes on the server under the name that the strategy video setting
        // points to.
        server.store.files.put("strategy.mp4", new byte[20_000]);
        server.store.strategyVideo = "strategy.mp4";
        signIn("Ravi", 0);
        Store.User priya = MailboxJobsTest.woman("Priya");
        waitFor("the push channel", () -> server.push.connected(me().id));
        // Ten seconds of main-looper time give the app the chance to download the video it learned
        // about after sign-in.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        // The downloaded file's path is kept in preferences and ends in the server file's name.
        waitFor("the video", () -> com.midenix.pelrorel.util.SharePreferenceUtil.getString("video_strategy_path", "")
                .endsWith("/files/strategy.mp4"));
        // The player is expected to play video.mp4 in the app's cache directory, not the path
        // stored in preferences.
        String video = new File(com.dalmerel.common.utils.FileUtil.getCacheDir(app()), "video.mp4").getPath();
        // A type 10019 push opens the video strategy screen.
        stubserver.Push.send(server, priya.id, me().id, "10019", "");
        com.midenix.pelrorel.one.replugin.video.OneVideoStrategyActivity call =
                open(com.midenix.pelrorel.one.replugin.video.OneVideoStrategyActivity.class);
        org.robolectric.shadows.ShadowVideoView player = shadowOf((android.widget.VideoView) call.findViewById(R.id.video_strategy_videoview));
        assertEquals(video, player.getVideoURIString());
        // The shadow video view must be playing by the time the screen is open.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, player.getCurrentVideoState());
        click(call, R.id.video_strategy_answer);
        assertEquals(1, started(OnePayH5Activity.class).getIntExtra("tag_from", 0));
        destroyFinished(call);
        // A second 10019 push opens the screen again, this time to be refused.
        stubserver.Push.send(server, priya.id, me().id, "10019", "");
        call = open(com.midenix.pelrorel.one.replugin.video.OneVideoStrategyActivity.class);
        click(call, R.id.video_strategy_refuse);
        assertTrue(call.isFinishing());
        // Refusing stores a "Call failed" message sent by the user, read from the local history.
        assertTrue(MessageDao.getMsgByPage(String.valueOf(priya.id), 0, 0).stream().anyMatch(m ->
                "Call failed".equals(m.getContent()) && m.getSendId().equals(String.valueOf(me().id))));
    }

    /** A woman with a category records a voice message; the quick-note tip shows and goes after 3 s. */
    @Test
    public void quickNoteTipAfterWomansVoiceMessage() throws Exception {
        Store.User u = account("Anita", "pw123456", true);
        u.sex = 1;
        // A category on the server is what makes the quick-note tip appear after her voice
        // message.
        server.store.profile(u.id).put("categoryType", 1);
        OneHomeActivity home = signIn(u);
        Store.User ravi = account("Ravi", "pw654321", false);
        OneChatNewActivity chat = chatFrom(home, ravi, "Hello Anita");
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(chat, R.id.action_switcher);
        View button = chat.findViewById(R.id.record_press_botton);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The recorder exists only after the down event, so the sound is written after it.
        microphoneWrites(button, VOICE);
        Thread.sleep(3100);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3100, MotionEvent.ACTION_UP, 10, 10, 0));
        // 1200 ms after the release the tip is showing, with the text of its string resource.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
        assertTrue(chat.quickTips.isShowing());
        assertEquals(chat.getString(R.string.liaots), ((TextView) chat.quickTips.getContentView()).getText().toString());
        // Three more seconds close the tip.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(chat.quickTips.isShowing());
        // The voice message still reaches the server alongside the tip.
        waitFor("the voice message stored", () -> server.store.messages.size() == 2);
    }

    /** The switch the video call check hands over shows the game icon in the chat, which opens the game. */
    @Test
    public void videoCallCheckTurnsOnTheGameIcon() {
        Store.User u = account("Ravi", "pw123456", true);
        u.vipLevel = 1;
        u.coins = 300;
        // The server hands over game switch 1 when the video call is checked.
        server.store.gameSwitch = 1;
        // Recording and camera permissions are granted before sign-in, so the call can start
        // without prompts.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        OneHomeActivity home = signIn(u);
        Store.User priya = MailboxJobsTest.woman("Priya");
        OneChatNewActivity chat = chatFrom(home, priya, "Hello Ravi");
        // Before any video call the game icon is GONE.
        assertEquals(View.GONE, chat.findViewById(R.id.game_icon).getVisibility());
        tap(chat, R.id.chat_input_video_layout);
        waitFor("the call price", () -> chat.getFragmentManager().findFragmentByTag("") != null);
        ((android.app.DialogFragment) chat.getFragmentManager().findFragmentByTag(""))
                .getDialog().findViewById(R.id.enter_confirm_btn).performClick();
        started(com.pelrorel.voice1v1call.video.VideoChatViewActivity.class);
        // The chat is opened anew, so it reads the switch that the call check stored.
        OneChatNewActivity again = chatFrom(home, priya, "Play with me");
        assertEquals(View.VISIBLE, again.findViewById(R.id.game_icon).getVisibility());
        tap(again, R.id.game_icon);
        assertTrue(started(com.midenix.pelrorel.one.game.OneGameActivity.class).getStringExtra("url").startsWith("https://"));
    }

    /** The stand-in's red packet from the man, pushed to the signed-in user as a chat message of the given type. */
    static Store.Message redPacket(Store.User from, String typeId, String text) {
        // The packet gets its id from the store; it is added to the list before the push, so the
        // id in ext names a stored packet.
        Store.RedPacket p = new Store.RedPacket();
        p.from = from.id;
        server.store.redPackets.add(p);
        JSONObject ext = new JSONObject();
        ext.put("redId", p.id);
        // Every packet starts with hongbaoStatus 0; the grab and the refusal later move it to 2 or
        // 3.
        ext.put("hongbaoStatus", 0);
        return stubserver.Push.send(server, from.id, me().id, typeId, text, ext);
    }

    /** Taps the red packet bubble with this text and returns the dialog it opened. */
    static View openRedPacketRow(OneChatNewActivity chat, String text, String tag) {
        View row = rowOnWindow((ListView) chat.findViewById(R.id.chat_listview), text);
        // Fails with the text in the message when no row on the window shows it, instead of
        // tapping nothing.
        assertTrue("no row on the window shows " + text, row != null);
        tap(row, R.id.chat_img);
        // Red packet dialogs are support-library fragments, so they are found through the support
        // fragment manager by the tag passed in.
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment)
                chat.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns the fragment's root view; throws NullPointerException when no fragment carries
        // that tag.
        return d.getView();
    }

    /** The user scrolls the list up until a row showing this text lies on the window from its top; the row, or null. */
    public static View rowOnWindow(ListView list, String text) {
        // p starts at the last position on screen and falls toward 0; each pass checks the current
        // children, then selects p and idles, scrolling up one position at a time. With rows 5 to
        // 8 on screen, p runs from 8 down to 0.
        for (int p = list.getFirstVisiblePosition() + list.getChildCount() - 1; p >= 0; p--) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // A row counts only when its top lies at or below the list's top edge, so a row
                // cut off at the top is skipped.
                if (row.getTop() >= 0 && shownText(row, text) != null) return row;
            }
            list.setSelection(p);
            idle();
        }
        return null;
    }

    /** Types and sends five messages, each after the stand-in answered the one before. */
    public static void sendFive(OneChatNewActivity chat) {
        for (int i = 1; i <= 5; i++) {
            // The count is read before typing, so the wait below looks for exactly one more stored
            // message.
            int before = server.store.messages.size();
            type(chat, R.id.chat_input_et, "Message " + i);
            tap(chat, R.id.chat_input_send_btn);
            waitFor("message " + i, () -> server.store.messages.size() == before + 1);
            // Lets the chat finish updating after each send before the next text is typed.
            idle();
        }
    }

    /**
     * ISO-8859-1 maps each character to one byte, so the array is exactly as long as the string.
     */
    static final byte[] VOICE = "#!AMR\n voice of the test".getBytes(StandardCharsets.ISO_8859_1);

    /** The first row the chat's list laid out on the window holding the given view there; null when none. */
    static View row(OneChatNewActivity chat, int id) {
        ListView list = (ListView) chat.findViewById(R.id.chat_listview);
        // Only children the list holds now are searched; rows scrolled away are not.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), id) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** The device's microphone: the recorder the button started writes this sound into its file. */
    static void microphoneWrites(View recordButton, byte[] sound) throws Exception {
        // Reaches the button's private record manager and its recorder by reflection, since
        // neither is exposed.
        Object manager = field(recordButton, "mRecordManager");
        MediaRecorder recorder = (MediaRecorder) field(manager, "mRecorder");
        // The shadow recorder writes no audio, so the sound is placed in its output file; the
        // touch-down must come first so that the path is set.
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), sound);
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only the object's own class; a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static byte[] picture() {
        // A blank 40 by 30 bitmap compressed as JPEG at quality 90; only its being a decodable
        // image matters to the tests.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in blocks of 4096 bytes until read returns no more data; the stream is closed
            // by try-with-resources.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** The other user's app uploads a file to the media store and sends it as a message. */
    static JSONObject sendMedia(Store.User from, Store.User to, String typeId, int mediaType, byte[] data, int time) {
        try {
            // The upload authenticates with the sender's token and passes mediaType and time as
            // query parameters.
            HttpURLConnection c = (HttpURLConnection) new URL("http://upload.example/(other)/upload/uploadMedia.dx?token="
                    + from.token + "&mediaType=" + mediaType + "&time=" + time).openConnection();
            c.setDoOutput(true);
            // The multipart body is written by hand with the boundary xyz: one part named file,
            // then the closing boundary.
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xyz");
            OutputStream out = c.getOutputStream();
            out.write(("--xyz\r\nContent-Disposition: form-data; name=\"file\"; filename=\"m\"\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(data);
            out.write("\r\n--xyz--\r\n".getBytes(StandardCharsets.ISO_8859_1));
            JSONObject uploaded;
            // The \A delimiter makes next() return the whole response body at once; an empty body
            // throws NoSuchElementException.
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                uploaded = JSON.parseObject(in.next());
            }
            JSONObject body = new JSONObject();
            body.put("receiveId", String.valueOf(to.id));
            body.put("typeId", typeId);
            body.put("mediaType", mediaType);
            body.put("time", time);
            // The message refers to the uploaded file through the id of the first entry in the
            // response's medias array.
            body.put("mediaId", uploaded.getJSONArray("medias").getJSONObject(0).getString("id"));
            JSONObject sent = post(from, "/msg/sendNoUploadMsg.dx", body);
            // A send the server refuses fails the test at once, with its errorCode shown in the
            // assertion.
            assertEquals(0, (int) sent.getInteger("errorCode"));
            return sent;
        } catch (IOException e) {
            // Network errors become AssertionError, so callers need no checked exception and the
            // test fails.
            throw new AssertionError(e);
        }
    }
}
