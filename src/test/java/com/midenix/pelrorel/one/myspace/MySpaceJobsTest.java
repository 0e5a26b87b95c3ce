/*
 * Robolectric tests of My space, reached from the home screen's Me tab, that seed server.store,
 * drive the screens and check both the views and what the store kept. Small static helpers do the
 * shared steps: reading a text nested under a parent row, writing a real JPEG to the cache
 * directory, posting JSON as another account over HTTP, dragging a picker wheel with synthetic
 * touches, reaching an edit-info row, and finding a notification row by its shown text. Some state
 * lives outside the store, such as Constants.mSelectedImage, which tests fill before confirming a
 * pick, and OneMySpaceNotiManager's static instance, which readNotifications resets by reflection.
 * Recording tests write the microphone's bytes into Recorder's sample file while the button is
 * held, then compare them with what the store saved.
 */
package com.midenix.pelrorel.one.myspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.NotifyContract;
import com.midenix.pelrorel.function.soundrecorder.Recorder;
import com.midenix.pelrorel.one.OneSelectPictureActivity;
import com.midenix.pelrorel.one.chat.ChatJobsTest;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.album.OneMySpacePhotoActivity;
import com.midenix.pelrorel.one.myspace.album.OneSpacePhotoDetailActivity;
import com.midenix.pelrorel.one.myspace.attention.OneAttentionFollowActivity;
import com.midenix.pelrorel.one.myspace.audio.OneSpaceAudioRecordActivity;
import com.midenix.pelrorel.one.myspace.editinfo.OneMultiSelectActivity;
import com.midenix.pelrorel.one.myspace.editinfo.OneSpaceEditInfoActivity;
import com.midenix.pelrorel.one.myspace.noti.OneMySpaceNotiManager;
import com.midenix.pelrorel.one.myspace.noti.OneNotifyDetailActivity;
import com.midenix.pelrorel.one.myspace.noti.OneSpaceNotifyActivity;
import com.midenix.pelrorel.one.myspace.signature.OneSpaceEditSignatureActivity;
import com.midenix.pelrorel.one.myspace.uploadimg.OneSpaceUploadImageActivity;
import com.midenix.pelrorel.one.myspace.visitor.OneSpaceVisitorActivity;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.view.activityimpl.BirthdaySelectActivity;
import com.midenix.pelrorel.view.custome.PickerView2;
import com.midenix.pelrorel.view.activityimpl.SoundRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import imagezoomcrop.ImageCropActivity;
import stubserver.Push;
import stubserver.Store;

/** My space, from the home screen's "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MySpaceJobsTest extends AppScreens {

    /**
     * Looking inside parent first is needed because several My space rows reuse child ids, such as
     * content and myspace_phone_count.
     */
    static String inside(Activity a, int parent, int id) {
        return ((TextView) a.findViewById(parent).findViewById(id)).getText().toString();
    }

    /** A picture on the device, as the gallery holds it. */
    static String picture(String name) throws IOException {
        // The file goes into the app's cache directory, and the caller gets its path.
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 300x400 ARGB bitmap is compressed to JPEG at quality 90, so the file decodes
            // as a real image.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Another user's device calls the stand-in with that user's session. */
    static void asOtherUser(Store.User u, String api, String json) throws IOException {
        // The token query parameter carries the other user's session, so the server attributes the
        // call to that user.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/(o)" + api + "?token=" + u.token)
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test; the response body is closed unread.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** Drags the picker wheel up by a few rows. */
    static void drag(View picker) {
        // All three events share the down time t, and their event times step by 50 ms.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 300, moves to y 100 and lifts there: a 200 pixel upward drag,
        // whose row count depends on the wheel's row height.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
        idle();
    }

    /** Opens My space's edit-info screen and taps its row of the given index. */
    static <T extends Activity> T openInfoRow(OneHomeActivity home, int row, Class<T> screen) {
        click(home, R.id.user_info_layout);
        OneSpaceEditInfoActivity info = open(OneSpaceEditInfoActivity.class);
        RecyclerView rows = info.findViewById(R.id.recycler_info);
        // row must be below the laid-out child count; row 4 needs five rows.
        waitFor("the rows", () -> rows.getChildCount() > row);
        rows.getChildAt(row).performClick();
        return open(screen);
    }

    /** The overview shows the name, id, signature, photos and new followers the store holds. */
    @Test
    public void overviewShowsWhatTheStoreHolds() {
        Store.User fan = account("Ravi", "pw123456", false);
        OneHomeActivity home = signIn("Mira", 1);
        Store.User me = me();
        // These values are seeded after sign-in but before meTab, whose screen is then checked for
        // them.
        server.store.profile(me.id).put("sign", "Coffee first");
        server.store.photos.add(new Store.Photo(me.id, 2, "http://files.example/files/a.jpg", ""));
        fan.following.add(me.id);
        server.store.profile(me.id).put("newFans", 1);
        meTab(home);
        assertEquals("Mira", text(home, R.id.user_name));
        // The id is shown with an "ID:" prefix and no space.
        assertEquals("ID:" + me.id, text(home, R.id.user_id));
        assertEquals("Coffee first", inside(home, R.id.signature, R.id.content));
        assertEquals("1", inside(home, R.id.photo, R.id.myspace_phone_count));
        // Both the follow relation and newFans 1 are seeded, and the follower row is expected to
        // read 1.
        assertEquals("1", inside(home, R.id.attent_follower, R.id.content));
    }

    /** A picked and cropped picture becomes the avatar the store keeps; the profile reloads, the review passed. */
    @Test
    public void changeAvatar() throws Exception {
        Store.User u = account("Mira", "pw123456", true);
        u.sex = 1;
        OneHomeActivity home = meTab(signIn(u));
        click(home, R.id.user_icon_layout);
        // Only the picker's start is checked; the crop screen is then built directly with a
        // generated picture.
        started(OneSelectPictureActivity.class);
        // Profile loads are counted now, so the later wait can see one more load after the upload.
        int loads = (int) server.calls.stream().filter("/space/getMeUserInfo.dx"::equals).count();
        Intent crop = new Intent(app(), ImageCropActivity.class).putExtra("KEY_CROP_IMAGE", picture("me.jpg"))
                .putExtra("KEY_FROM_PAGE", "8194");
        // Confirming the crop with the platform's OK label is what leads to the upload toast
        // below.
        clickText(build(ImageCropActivity.class, crop).getWindow().getDecorView(), app().getString(android.R.string.ok));
        waitFor("the toast", () -> "Profile photo uploaded.".equals(ShadowToast.getTextOfLatestToast()));
        // The avatar URL is set on the user, and exactly one file is stored.
        assertFalse(u.userIcon.isEmpty());
        assertEquals(1, server.store.files.size());
        waitFor("the reload", () -> server.calls.stream().filter("/space/getMeUserInfo.dx"::equals).count() > loads);
        // the review passed (the store's outcome): the photo can be changed again
        assertEquals(1, u.iconStatus);
        // The label switches to the change-photo string once the review has passed.
        waitFor("the label", () -> text(home, R.id.icon_state_check).equals(app().getString(R.string.huan_tou_xing)));
        // Tapping the avatar again still starts the picker, so it can be changed again.
        click(home, R.id.user_icon_layout);
        started(OneSelectPictureActivity.class);
    }

    /** Nickname, birthday, height and interests are edited and saved to the store. */
    @Test
    public void editProfileDetails() {
        OneHomeActivity home = meTab(signIn("Mira", 1));
        click(home, R.id.user_info_layout);
        OneSpaceEditInfoActivity info = open(OneSpaceEditInfoActivity.class);
        RecyclerView interests = info.findViewById(R.id.recycler_want_do);
        waitFor("the interests", () -> interests.getChildCount() > 1);
        ((CheckBox) interests.getChildAt(1).findViewById(R.id.radio_btn)).performClick();
        RecyclerView rows = info.findViewById(R.id.recycler_info);

        // Row 1 of the info list opens the nickname editor.
        rows.getChildAt(1).performClick();
        OneSpaceEditSignatureActivity nick = open(OneSpaceEditSignatureActivity.class);
        type(nick, R.id.edittext, "Rose");
        click(nick, R.id.save);
        waitFor("the nickname", () -> me().nickName.equals("Rose"));

        // Row 3 opens the birthday picker.
        rows.getChildAt(3).performClick();
        BirthdaySelectActivity birthday = open(BirthdaySelectActivity.class);
        drag(birthday.findViewById(R.id.user_picker_year));
        tap(birthday, R.id.save_info);
        // The birthday starts at 1995-06-01; only the year wheel is dragged, so the month and day
        // stay -06-01.
        waitFor("the birthday", () -> !me().birthday.equals("1995-06-01"));
        assertTrue(me().birthday, me().birthday.endsWith("-06-01"));

        // Row 4 opens the height picker.
        rows.getChildAt(4).performClick();
        OneMultiSelectActivity height = open(OneMultiSelectActivity.class);
        drag(height.findViewById(R.id.user_picker_occupation));
        // The shown value carries a "cm" suffix, which is stripped before comparing it with the
        // stored string; "170cm" becomes "170".
        String shown = text(height, R.id.tv_occupation).replace("cm", "");
        click(height, R.id.save_info);
        waitFor("the height", () -> shown.equals(server.store.profile(me().id).getString("height")));

        // The interests are only checked once the finished info screen is destroyed.
        destroyFinished(info);
        waitFor("the interests saved", () -> !me().interests.isEmpty());
        assertEquals("[2]", me().interests.toString());
    }

    /** A birthday on February 29 of a leap year is preselected and can be kept. */
    @Test
    public void aLeapDayBirthdayIsPreselected() {
        Store.User u = account("Mira", "pw123456", true);
        u.sex = 1;
        // 1996 is a leap year, so February 29 is a valid day that the day wheel must offer and
        // select.
        u.birthday = "1996-02-29";
        OneHomeActivity home = meTab(signIn(u));
        BirthdaySelectActivity birthday = openInfoRow(home, 3, BirthdaySelectActivity.class);
        PickerView2 day = birthday.findViewById(R.id.user_picker_day);
        // getValue is an index into the displayed values, so this reads the selected day's label.
        assertEquals("29", day.getDisplayedValues()[day.getValue()]);
        // tap is followed by plain asserts with no wait, so saving an unchanged date must finish
        // the screen and keep the value at once.
        tap(birthday, R.id.save_info);
        assertTrue(birthday.isFinishing());
        assertEquals("1996-02-29", me().birthday);
    }

    /** Leaving a changed value unsaved asks first and saves nothing. */
    @Test
    public void leavingUnsavedChangeAsksFirst() {
        OneHomeActivity home = meTab(signIn("Mira", 1));
        OneMultiSelectActivity height = openInfoRow(home, 4, OneMultiSelectActivity.class);
        drag(height.findViewById(R.id.user_picker_occupation));
        click(height, R.id.title_back);
        // The confirm dialog is a DialogFragment found by its "twobtn" tag.
        DialogFragment ask = (DialogFragment) height.getSupportFragmentManager().findFragmentByTag("twobtn");
        assertTrue(ask != null && ask.getDialog().isShowing());
        assertFalse(height.isFinishing());
        // Nothing was saved, so the profile still has no "height" key.
        assertFalse(server.store.profile(me().id).containsKey("height"));
    }

    /** Confirming the save when leaving a changed value saves it and closes the screen. */
    @Test
    public void leavingChangedValueSavesOnConfirm() {
        OneHomeActivity home = meTab(signIn("Mira", 1));
        OneMultiSelectActivity height = openInfoRow(home, 4, OneMultiSelectActivity.class);
        drag(height.findViewById(R.id.user_picker_occupation));
        String shown = text(height, R.id.tv_occupation).replace("cm", "");
        click(height, R.id.title_back);
        DialogFragment ask = (DialogFragment) height.getSupportFragmentManager().findFragmentByTag("twobtn");
        // The positive button both saves the dragged value and closes the screen.
        click(ask.getDialog(), R.id.positive);
        waitFor("the height", () -> shown.equals(server.store.profile(me().id).getString("height")));
        waitFor("the screen to close", height::isFinishing);
    }

    /** The signature is saved to the store and shown in My space. */
    @Test
    public void editSignature() {
        OneHomeActivity home = meTab(signIn("Mira", 1));
        click(home, R.id.signature);
        OneSpaceEditSignatureActivity sign = open(OneSpaceEditSignatureActivity.class);
        type(sign, R.id.edittext, "Coffee first");
        click(sign, R.id.save);
        waitFor("the signature", () -> "Coffee first".equals(server.store.profile(me().id).getString("sign")));
        waitFor("My space", () -> inside(home, R.id.signature, R.id.content).equals("Coffee first"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    /** A blank signature is not sent. */
    @Test
    public void blankSignatureIsNotSent() {
        OneHomeActivity home = meTab(signIn("Mira", 1));
        click(home, R.id.signature);
        OneSpaceEditSignatureActivity sign = open(OneSpaceEditSignatureActivity.class);
        // A text of spaces alone counts as blank: a toast is shown and no request is sent.
        type(sign, R.id.edittext, "   ");
        click(sign, R.id.save);
        assertEquals("Please enter some text.", ShadowToast.getTextOfLatestToast());
        assertFalse(served("/space/updateUserSign.dx"));
    }

    /** A sample voice of the store plays; a recorded voice signature is saved to the store and plays back from My space. */
    @Test
    public void recordVoiceSignature() throws Exception {
        OneHomeActivity home = meTab(signIn("Mira", 1));
        // Recording needs both microphone and storage permissions granted up front.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's decoder: any sound file plays for three seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // a sample voice the store offers, with its speaker's picture
        server.store.files.put("demo.amr", "#!AMR\ndemo".getBytes(StandardCharsets.ISO_8859_1));
        // The speaker's picture is a real JPEG, so it can be decoded like a photo.
        server.store.files.put("demo.jpg", Files.readAllBytes(new File(picture("demo.jpg")).toPath()));
        // The demo entry names its picture and sound by their keys in store.files.
        server.store.demoVoices.add(com.alibaba.fastjson.JSON.parseObject("{\"icon\":\"demo.jpg\",\"amr\":\"demo.amr\"}"));
        click(home, R.id.user_voice);
        OneSpaceAudioRecordActivity record = open(OneSpaceAudioRecordActivity.class);
        RecyclerView demos = record.findViewById(R.id.recycler_view);
        waitFor("the sample voice", () -> demos.getChildCount() == 1);
        // Tapping the sample starts it, and the mask then shows the pause drawable; the second tap
        // comes before recording starts.
        demos.getChildAt(0).performClick();
        ImageView mask = demos.getChildAt(0).findViewById(R.id.mask);
        waitFor("the sample playing", () -> shadowOf(mask.getDrawable()).getCreatedFromResId() == R.drawable.one_mine_intro_re_pause);
        demos.getChildAt(0).performClick();
        View button = record.findViewById(R.id.record_btn);
        // The button is pressed at t and released at t plus 3300, with its down and up events
        // built by hand.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // what the microphone hears while the button is held
        byte[] voice = "#!AMR\nhello".getBytes(StandardCharsets.ISO_8859_1);
        // The bytes go into Recorder's sample file while the button is down; the store must later
        // hold exactly these bytes.
        Files.write(Recorder.getInstance().sampleFile().toPath(), voice);
        // Both the real clock and the paused main looper are advanced by 3.3 seconds during the
        // hold.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 3300, MotionEvent.ACTION_UP, 10, 10, 0));
        click(record, R.id.save);
        waitFor("the voice sign", () -> server.store.profile(me().id).containsKey("voiceSign"));
        // The stored voiceSign is a URL whose last path segment is the file's key in store.files;
        // ".../files/x.amr" gives "x.amr".
        String url = server.store.profile(me().id).getString("voiceSign");
        assertArrayEquals(voice, server.store.files.get(url.substring(url.lastIndexOf('/') + 1)));
        // Once saved, My space shows the voice row, and a tap on it is expected to switch the play
        // icon to pause.
        waitFor("My space", () -> home.findViewById(R.id.user_voice_record).getVisibility() == View.VISIBLE);

        click(home, R.id.user_voice);
        ImageView play = home.findViewById(R.id.user_voice_play);
        waitFor("the playback", () -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.pp_mine_intro_pause);
    }

    /** A folder is chosen in the picker; a picked picture with a caption goes to the public album, another (after its price) to the private one. */
    @Test
    public void uploadPhotoToAlbum() throws Exception {
        OneHomeActivity home = meTab(signIn("Mira", 1));
        RecyclerView strip = home.findViewById(R.id.photo).findViewById(R.id.recycler_view);
        // The first cell of the photo strip starts the picker, whose start is checked further
        // down.
        strip.getChildAt(0).performClick();
        // the device's gallery: a camera folder with two photos
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The camera folder is created under external storage and filled with two generated JPEGs.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (String name : new String[] {"a.jpg", "b.jpg"}) Files.copy(new File(picture(name)).toPath(), new File(camera, name).toPath());
        // ChatJobsTest's gallery provider is registered under the MediaStore authority, so the
        // picker can query the media.
        Robolectric.setupContentProvider(ChatJobsTest.Gallery.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The picker is built from the intent the strip started, so it gets the same extras.
        OneSelectPictureActivity pick = build(OneSelectPictureActivity.class, started(OneSelectPictureActivity.class));
        GridView grid = pick.findViewById(R.id.id_gridView);
        waitFor("the photos", () -> grid.getAdapter() != null);
        tap(pick, R.id.id_choose_dir);
        ListView folders = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.id_list_dir);
        waitFor("the folders", () -> onWindow(shownText(folders, "Camera")));
        // Choosing the folder row must dismiss the popup.
        folders.performItemClick(folders.getChildAt(0), 0, 0);
        idle();
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        // The picked file is put in Constants.mSelectedImage directly instead of tapping the grid.
        Constants.mSelectedImage.add(picture("beach.jpg"));
        click(pick, R.id.confirm);
        OneSpaceUploadImageActivity upload = open(OneSpaceUploadImageActivity.class);
        type(upload, R.id.edittext, "At the beach");
        click(upload, R.id.send);
        waitFor("the upload", () -> server.store.photos.size() == 1);
        Store.Photo photo = server.store.photos.get(0);
        // A public upload is stored with type 2 and the typed caption.
        assertEquals(2, photo.type);
        assertEquals("At the beach", photo.desc);
        waitFor("the album", () -> inside(home, R.id.photo, R.id.myspace_phone_count).equals("1"));

        // The first cell of the private strip first shows a price dialog instead of the picker.
        RecyclerView secret = home.findViewById(R.id.secret).findViewById(R.id.recycler_view);
        secret.getChildAt(0).performClick();
        waitFor("the price", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.secret_sure) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.secret_content).isShown());
        Dialog price = ShadowDialog.getLatestDialog();
        // The dialog quotes half of privatePhotoPrice in integer division; a price of 20 shows 10,
        // and 21 also shows 10.
        assertTrue(((TextView) price.findViewById(R.id.secret_content)).getText().toString()
                .contains(String.valueOf(server.store.privatePhotoPrice / 2)));
        click(price, R.id.secret_sure);
        // Confirming the price starts a new picker, which is built from that intent.
        pick = build(OneSelectPictureActivity.class, started(OneSelectPictureActivity.class));
        Constants.mSelectedImage.add(picture("secret.jpg"));
        click(pick, R.id.confirm);
        // The private photo is sent with no caption.
        click(open(OneSpaceUploadImageActivity.class), R.id.send);
        waitFor("the private upload", () -> server.store.photos.size() == 2);
        // The second stored photo is the private one, with type 102.
        assertEquals(102, server.store.photos.get(1).type);
        waitFor("the private album", () -> inside(home, R.id.secret, R.id.myspace_phone_count).equals("1"));
    }

    /** The picker closed with back has set its result 1 by the time it finishes. */
    @Test
    public void pickerResultSetOnFinish() {
        OneSelectPictureActivity pick = build(OneSelectPictureActivity.class, new Intent(app(), OneSelectPictureActivity.class));
        // Back must finish the picker and leave result code 1 before it is gone.
        pick.onBackPressed();
        assertTrue(pick.isFinishing());
        assertEquals(1, shadowOf(pick).getResultCode());
    }

    /** Turning the device while a post is composed keeps its chosen photo. */
    @Test
    public void rotatingThePostKeepsItsPhotos() throws Exception {
        Constants.mSelectedImage.add(picture("beach.jpg"));
        // The upload screen is recreated as on a device turn, and the chosen photo must still be
        // in the static list.
        controllerOf(build(OneSpaceUploadImageActivity.class, new Intent(app(), OneSpaceUploadImageActivity.class))).recreate();
        assertEquals(1, Constants.mSelectedImage.size());
        // The static list outlives the activity, so it is cleared here.
        Constants.mSelectedImage.clear();
    }

    /** A photo of the album is opened and deleted. */
    @Test
    public void viewAndDeletePhoto() {
        OneHomeActivity home = signIn("Mira", 1);
        // Photos are seeded before meTab opens My space, so the count shows both.
        server.store.photos.add(new Store.Photo(me().id, 2, "http://files.example/files/a.jpg", "One"));
        server.store.photos.add(new Store.Photo(me().id, 2, "http://files.example/files/b.jpg", "Two"));
        meTab(home);
        waitFor("the album", () -> inside(home, R.id.photo, R.id.myspace_phone_count).equals("2"));
        // Tapping the count opens the full album grid, whose first cell is the "One" photo.
        click(home.findViewById(R.id.photo), R.id.myspace_phone_count);
        OneMySpacePhotoActivity all = open(OneMySpacePhotoActivity.class);
        RecyclerView grid = all.findViewById(R.id.recycler_view);
        waitFor("the grid", () -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        OneSpacePhotoDetailActivity detail = open(OneSpacePhotoDetailActivity.class);
        click(detail, R.id.delete);
        // Deleting the first photo leaves "Two", and the detail title's counter drops to 1 of 1.
        waitFor("the delete", () -> server.store.photos.size() == 1);
        assertEquals("Two", server.store.photos.get(0).desc);
        assertEquals("Photos (1/1)", text(detail, R.id.title));
    }

    /** Users who opened my profile are listed as visitors. */
    @Test
    public void seeVisitors() {
        Store.User ravi = account("Ravi", "pw123456", false);
        OneHomeActivity home = signIn("Mira", 1);
        // A visit is an array of visitor id, visited id and time; here he visited her.
        server.store.visits.add(new long[] {ravi.id, me().id, System.currentTimeMillis()});
        meTab(home);
        // The count is shown as "1 people", exactly as written.
        assertEquals("1 people", inside(home, R.id.visitor, R.id.content));
        click(home, R.id.visitor);
        OneSpaceVisitorActivity visitors = open(OneSpaceVisitorActivity.class);
        RecyclerView list = visitors.findViewById(R.id.recycler_view);
        waitFor("the visitors", () -> list.getChildCount() == 1);
        assertEquals("Ravi", ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
    }

    /** Followings and fans are listed from the store; a fan is greeted; unfollowing removes the relation. */
    @Test
    public void followsAndFans() {
        Store.User asha = account("Asha", "pw123456", false);
        Store.User ravi = account("Ravi", "pw123456", false);
        OneHomeActivity home = signIn("Mira", 1);
        me().following.add(asha.id);
        ravi.following.add(me().id);
        meTab(home);
        click(home, R.id.attent_follower);
        OneAttentionFollowActivity follows = open(OneAttentionFollowActivity.class);
        RecyclerView followings = follows.findViewById(R.id.attention_content);
        RecyclerView fans = follows.findViewById(R.id.follow_content);
        waitFor("the lists", () -> followings.getChildCount() == 1 && fans.getChildCount() == 1);
        assertEquals("Asha", ((TextView) followings.getChildAt(0).findViewById(R.id.city_item_nick)).getText().toString());
        assertEquals("Ravi", ((TextView) fans.getChildAt(0).findViewById(R.id.city_item_nick)).getText().toString());
        // A fan row's chat button sends a greeting, which is found as any stored message to that
        // fan.
        click(fans.getChildAt(0), R.id.city_item_chat);
        waitFor("the greeting", () -> server.store.messages.stream().anyMatch(m -> m.to == ravi.id));
        // On a followings row, city_item_title is the view that unfollows.
        click(followings.getChildAt(0), R.id.city_item_title);
        waitFor("the unfollow", () -> me().following.isEmpty());
        assertEquals("Unfollowed", ShadowToast.getTextOfLatestToast());
    }

    /** A follow pushed as a notification is stored, counted, opened and marked read; a visit's opens his chat, the store's topic the recorder on it, where a voice is held and saved. */
    @Test
    public void readNotifications() throws Exception {
        Store.User ravi = account("Ravi", "pw123456", false);
        // A topic with id 7 and type 3 is seeded, so the topic notice below can name "Weekend
        // plans".
        server.store.topics.add(com.alibaba.fastjson.JSON.parseObject(
                "{\"topicId\":7,\"topicName\":\"Weekend plans\",\"topicContent\":\"What will you do?\",\"topicType\":3}"));
        // as in a fresh process: the badge manager of an earlier test watches that test's application
        Field manager = OneMySpaceNotiManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // Setting the static field to null through reflection lets a new manager be made for this
        // test's application.
        manager.set(null, null);
        OneHomeActivity home = meTab(signIn("Mira", 1));
        // The pushes below need this user's push channel to be connected first.
        waitFor("the push channel", () -> server.push.connected(me().id));
        // A follow, a profile visit and a topic notice make three unread notices, which the badge
        // must show as 3.
        asOtherUser(ravi, "/relationship/follow.dx", "{\"followUserId\":\"" + me().id + "\"}");
        asOtherUser(ravi, "/space/getUserInfo1.dx", "{\"lookUserId\":\"" + me().id + "\"}");
        Push.topicNotice(server, me().id);
        waitFor("the badge", () -> home.findViewById(R.id.noti_count).isShown() && text(home, R.id.noti_count).equals("3"));
        click(home, R.id.noti);
        OneSpaceNotifyActivity notes = open(OneSpaceNotifyActivity.class);
        RecyclerView list = notes.findViewById(R.id.praise_noti_new_recyclerview);
        waitFor("the list", () -> findTitle(list, "Ravi followed you") != null && findTitle(list, "Ravi visited you") != null
                && findTitle(list, "Today's topic: Weekend plans") != null);
        click(notes, R.id.tv_set_readed);
        // Marking all as read must leave zero unread rows in the local notification store.
        waitFor("all read", () -> NotifyContract.findCountByReadState(app(), NotifyContract.READ_NO, "") == 0);
        // Each row opens its own screen: the follow notice its detail, the visit notice a chat
        // with the visitor, and the topic notice the recorder.
        findTitle(list, "Ravi followed you").performClick();
        OneNotifyDetailActivity detail = open(OneNotifyDetailActivity.class);
        assertEquals("Ravi followed you", text(detail, R.id.notify_detail_title));
        findTitle(list, "Ravi visited you").performClick();
        OneChatNewActivity chat = open(OneChatNewActivity.class);
        assertTrue(shownText(chat.getWindow().getDecorView(), "Ravi") != null);
        findTitle(list, "Today's topic: Weekend plans").performClick();
        SoundRecordActivity recorder = open(SoundRecordActivity.class);
        assertTrue(shownText(recorder.getWindow().getDecorView(), "#Weekend plans#") != null);
        // The recorder's left navigation button must be on the window.
        assertTrue(onWindow(recorder.findViewById(R.id.navi_left_btn)));
        // held for four seconds, what the microphone hears is saved on the topic
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View hold = shownText(recorder.getWindow().getDecorView(), "Hold to talk");
        long t = SystemClock.uptimeMillis();
        // idle() after the down event lets the press be handled before the sample bytes are
        // written.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        byte[] voice = "#!AMR\ntopic".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(Recorder.getInstance().sampleFile().toPath(), voice);
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        // The up event is stamped four seconds after the down event, while both clocks were moved
        // 3.3 seconds; the saved clip must report at least 3 seconds.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        tap(recorder, R.id.save);
        waitForToast("Saved");
        com.alibaba.fastjson.JSONObject clip = server.store.clips.get(0);
        assertEquals(me().id, clip.getLongValue("userId"));
        assertTrue(clip.getIntValue("time") >= 3);
        // A clip's "_id" is its key in store.files, so the saved bytes can be compared with what
        // was written.
        assertArrayEquals(voice, server.store.files.get(clip.getString("_id")));
    }

    /** The list's row on the window that shows this title. */
    static View findTitle(RecyclerView list, String title) {
        // Returns the first child whose subtree shows the title, or null when none does, so a wait
        // on it only passes once the row is laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownText(list.getChildAt(i), title) != null) return list.getChildAt(i);
        }
        return null;
    }
}
