/*
 * Robolectric tests on the SignInScreens base cover sign-up: the OneFullInfoV2Activity form, the
 * birthday picked on three PickerView2 wheels in a pop-up, the address screen's location request,
 * the account offered on a second sign-up, the invitation code and avatar upload, the avatar
 * camera's opening delay, and the re-login error. The tests act through inherited helpers such as
 * toInfoScreen, register, type, tap and click. They then compare what the screens show with what
 * the stub server's Store recorded. Two private helpers, swipeTo and spin, scroll the form and
 * drag the wheels with synthetic touch events.
 */
package com.midenix.pelrorel.one.signinlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneSelectPictureActivity;
import com.midenix.pelrorel.one.myspace.auth.OneGreetActivity;
import com.midenix.pelrorel.view.custome.PickerView2;
import com.midenix.pelrorel.view.activityimpl.LogInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import imagezoomcrop.ImageCropActivity;
import stubserver.Store;

/** Registration, device recovery, avatar and invitation, forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest extends SignInScreens {

    /** The birthday is picked on the pop-up's wheels and the sex on the scrolled form. */
    @Test
    public void registerWithRegionNicknameBirthdayAndSex() {
        OneFullInfoV2Activity info = toInfoScreen();
        type(info, R.id.et_nick_name, "Mira");
        swipeTo(info, R.id.change_birth);
        tap(info, R.id.change_birth);
        PopupWindow picker = shadowOf(app()).getLatestPopupWindow();
        atLeastWide(picker, 320); // the class spans the window's width
        View wheels = picker.getContentView();
        PickerView2 year = (PickerView2) shown(wheels, R.id.user_picker_year);
        PickerView2 month = (PickerView2) shown(wheels, R.id.user_picker_month);
        PickerView2 day = (PickerView2) shown(wheels, R.id.user_picker_day);
        spin(year, -2);
        spin(month, -1);
        spin(day, -3);
        // Built from each wheel's displayed label at its current index, so the form text and the
        // server's birthday must match those labels exactly, zero padding such as 02 included.
        String birthday = year.getDisplayedValues()[year.getValue()] + "-" + month.getDisplayedValues()[month.getValue()]
                + "-" + day.getDisplayedValues()[day.getValue()];
        // Ties the year wheel to the current calendar: after the spins it must show the year 26
        // years back.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 26, Integer.parseInt(year.getDisplayedValues()[year.getValue()]));
        // Tapping the pop-up's title is the confirming step; only after it is the form text
        // compared with the wheels' labels.
        tap(wheels, R.id.user_info_dialog_title_tv);
        assertEquals(birthday, text(info, R.id.tv_birth));
        swipeTo(info, R.id.full_info_sex_selector);
        tap(info, R.id.full_info_sex_female);
        swipeTo(info, R.id.btn_next);
        tap(info, R.id.btn_next);
        OneUploadAvatarActivity avatar = open(OneUploadAvatarActivity.class);
        assertEquals("Mira", text(avatar, R.id.upload_avatar_nick));
        // Takes the first stored user as the account just created.
        Store.User u = server.store.users.values().iterator().next();
        assertEquals("Mira", u.nickName);
        // The female choice is stored as sex 1.
        assertEquals(1, u.sex);
        // The country is not set on this form, yet the server must have recorded IN for the new
        // user.
        assertEquals("IN", u.country);
        assertEquals(birthday, u.birthday);
        // Polled, because the token may be saved after the registration answer is handled.
        waitFor("the new token", () -> u.token.equals(UserPreference.getCurrentToken()));
        // a new woman's sign-up asks for the registration gift strategy
        waitFor("the gift strategy", () -> u.giftToGirl.equals(java.util.Collections.singletonList(1)));
    }

    /** A birthday on February 29 of a leap year can be picked, the month chosen before the year. */
    @Test
    public void leapDayBirthdayCanBePicked() {
        OneFullInfoV2Activity info = toInfoScreen();
        swipeTo(info, R.id.change_birth);
        tap(info, R.id.change_birth);
        View wheels = shadowOf(app()).getLatestPopupWindow().getContentView();
        PickerView2 year = (PickerView2) shown(wheels, R.id.user_picker_year);
        PickerView2 month = (PickerView2) shown(wheels, R.id.user_picker_month);
        PickerView2 day = (PickerView2) shown(wheels, R.id.user_picker_day);
        // Moves the month wheel to index 1, shown as 02, before the year, so the year change comes
        // last and the day range must follow it.
        spin(month, 1 - month.getValue());
        // Steps the index down until its year label divides by four, taken as a leap year; if the
        // current label already divides by four, the loop stops at once.
        int leap = year.getValue();
        while (Integer.parseInt(year.getDisplayedValues()[leap]) % 4 != 0) leap--;
        spin(year, leap - year.getValue());
        // Spinning 31 rows overshoots any month, so the wheel must rest on its last day, which for
        // February of that year is 29.
        spin(day, 31);
        assertEquals("29", day.getDisplayedValues()[day.getValue()]);
        tap(wheels, R.id.user_info_dialog_title_tv);
        assertEquals(year.getDisplayedValues()[leap] + "-02-29", text(info, R.id.tv_birth));
    }

    /** The address screen asks for the location when it opens; refused, it does not ask again. */
    @Test
    public void refusedLocationIsNotAskedAgain() {
        PPSelectAddressActivity address = build(PPSelectAddressActivity.class, new Intent(app(), PPSelectAddressActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(address).getLastRequestedPermission();
        // Request code 1 is passed back in the result so the activity matches the answer to its
        // own request.
        assertEquals(1, asked.requestCode);
        address.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // assertSame shows that no new PermissionsRequest was recorded after the denial: the last
        // request is still the object from opening.
        assertSame(asked, shadowOf(address).getLastRequestedPermission());
    }

    /** The user swipes the form until the view stands at its top. */
    private static void swipeTo(OneFullInfoV2Activity info, int id) {
        ((View) info.findViewById(R.id.back).getParent().getParent()).scrollTo(0, info.findViewById(id).getTop());
        // Idles so the scroll and any layout it causes settle before the next tap.
        idle();
    }

    /** A finger drags the wheel by the given rows (up when positive). */
    private static void spin(View wheel, int rows) {
        // Treats one row as a fifth of the wheel's height and drags from the centre; rows 2 on a
        // 500-pixel wheel moves the finger from y 250 to y 50.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, to = y - rows * wheel.getHeight() / 5f;
        // Down, move and up share down time 0 and step 10 ms apart, forming one drag; the up lands
        // where the move ended, so the finger travels no further.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Registering again on this device offers the account made on it, then its log-in. */
    @Test
    public void secondRegistrationOnThisDeviceOffersItsAccount() {
        // An earlier account must exist before the new registration, so the account list has one
        // to offer.
        Store.User old = account("Ravi", "pw123456", true);
        OneFullInfoV2Activity info = toInfoScreen();
        type(info, R.id.et_nick_name, "Mira");
        click(info, R.id.btn_next);
        // The list dialog appears only after a server answer, so the test polls for it.
        waitFor("the account list", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), R.id.btn_confirm);
        Intent login = started(LogInActivity.class);
        // The log-in screen receives the old account's numeric id in its KEY_PHONE_NUM extra.
        assertEquals(String.valueOf(old.id), login.getStringExtra("KEY_PHONE_NUM"));
        // Still one user: confirming the offered account creates none.
        assertEquals(1, server.store.users.size());
    }

    /** An invitation code is accepted, then the picked and cropped avatar is uploaded. */
    @Test
    public void uploadAvatarAndInvitationCode() throws Exception {
        Store.User inviter = account("Ravi", "pw123456", false);
        OneUploadAvatarActivity avatar = register("Mira");
        // Finds the new user by the inviter's id plus one, relying on the store giving out
        // consecutive ids.
        Store.User me = server.store.users.get(inviter.id + 1);
        click(avatar, R.id.upload_avatar_invite);
        Dialog invite = ShadowDialog.getLatestDialog();
        type(invite, R.id.edit, inviter.inviteCode);
        click(invite, R.id.invite_ok);
        // A disabled invite button is the sign that the code was accepted.
        waitFor("the invitation", () -> !avatar.findViewById(R.id.upload_avatar_invite).isEnabled());
        assertEquals(inviter.id, me.invitedBy);

        click(avatar, R.id.upload_avatar_pick);
        click(shadowOf(app()).getLatestPopupWindow().getContentView(), R.id.girl);
        started(OneSelectPictureActivity.class);
        // A real 300 by 400 JPEG is written, so the crop screen gets a decodable image at the path
        // it is given.
        File picture = new File(app().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop screen is built directly with the picked path and the page extra, instead of
        // the intent a picker would return.
        Intent crop = new Intent(app(), ImageCropActivity.class).putExtra("KEY_CROP_IMAGE", picture.getPath())
                .putExtra("KEY_FROM_PAGE", "8196");
        clickText(build(ImageCropActivity.class, crop).getWindow().getDecorView(),
                app().getString(android.R.string.ok));
        started(OneGreetActivity.class);
        assertFalse(me.userIcon.isEmpty());
        // One stored file means exactly one upload reached the server.
        assertEquals(1, server.store.files.size());
    }

    /** The avatar camera paused within its half-second opening delay stays closed, and opens on resume. */
    @Test
    public void avatarCameraPausedBeforeItOpensStaysClosedUntilResumed() {
        OneUploadAvatarActivity avatar = register("Mira");
        click(avatar, R.id.upload_avatar_pick);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.boy).performClick();
        // idle runs only work that is due now, so the half-second delayed camera opening stays
        // pending and the pause lands inside that delay.
        shadowOf(Looper.getMainLooper()).idle();
        controllerOf(avatar).pause();
        idle();
        // No log under this tag means the camera opening did not run while paused.
        assertTrue(ShadowLog.getLogsForTag("menglei_resume").isEmpty());
        controllerOf(avatar).resume();
        idle();
        assertFalse(ShadowLog.getLogsForTag("menglei_resume").isEmpty());
    }

    /** An answer carrying the re-login error sends the user back to log in. */
    @Test
    public void reloginErrorSendsUserBackToLogIn() {
        OneUploadAvatarActivity avatar = register("Mira");
        // Giving the user a new token on the server leaves the app's saved token stale, so the
        // next request is answered with the re-login error.
        server.store.users.values().iterator().next().newToken();
        click(avatar, R.id.upload_avatar_invite);
        Dialog invite = ShadowDialog.getLatestDialog();
        type(invite, R.id.edit, "ABC123");
        click(invite, R.id.invite_ok);
        Intent login = started(LogInActivity.class);
        // The extra's expected value is the same string as its key.
        assertEquals("repeatLogin", login.getStringExtra("repeatLogin"));
    }
}
