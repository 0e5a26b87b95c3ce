/*
 * Robolectric tests that walk the "Me" tab's settings and support screens. They check the server
 * store for saved passwords and comments, read the app's saved beauty config, and check toasts and
 * the intents the screens start. Most tests sign in, then navigate with the shared helpers from
 * AppScreens. The settings() and rate() helpers are two common entry paths, and page() downloads
 * whatever document a web view last loaded. Each step relies on the one before it: a screen handed
 * back by open() is the one that the following type() and click() calls drive.
 */
package com.midenix.pelrorel.one.myspace.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.detail.OneDetailActivity;
import com.midenix.pelrorel.one.detail.OneDetialScoreView;
import com.midenix.pelrorel.one.feedback.OneFeedbackDialog;
import com.midenix.pelrorel.one.feedback.OneFeedbackEditActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.media.beauty.OneBeautySettingActivity;
import com.midenix.pelrorel.one.myspace.integration.OneDrawInstructionActivity;
import com.midenix.pelrorel.one.payment.OneMembershipAgreementActivity;
import com.midenix.pelrorel.one.payment.OneServiceTalentActivity;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.view.activityimpl.LogInActivity;
import com.pelrorel.voice1v1call.video.VideoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.Store;

/** The settings and support jobs from the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppScreens {

    /** The settings screen, reached from the signed-in user's "Me" tab. */
    private static OneSpaceSetActivity settings(String nick) {
        OneHomeActivity home = signIn(nick, 0);
        // The Me tab has to be selected and the looper idled before the setting row exists to
        // click; otherwise click() would find no R.id.setting view.
        home.setSelect(OneHomeActivity.TAB_ME);
        idle();
        click(home, R.id.setting);
        return open(OneSpaceSetActivity.class);
    }

    /** The new password is stored, the app signs out to log-in, and the old one is refused. */
    @Test
    public void changePasswordSignsOut() {
        OneSpaceSetActivity settings = settings("Ravi");
        Store.User me = me();
        click(settings, R.id.set_password);
        OneModifyPasswordActivity change = open(OneModifyPasswordActivity.class);
        type(change, R.id.password_old_input, "pw123456");
        // Only the old field is filled at this point, so the commit button must still be disabled;
        // enabling needs both fields.
        assertFalse(change.findViewById(R.id.password_commit).isEnabled());
        type(change, R.id.password_new_input, "newpass9");
        click(change, R.id.password_commit);
        // Committing sends the app to log-in, so the log-in screen is opened before the stored
        // password is checked.
        LogInActivity login = open(LogInActivity.class);
        assertEquals("newpass9", me.password);
        assertTrue(change.isFinishing());
        // Signing in uses the numeric user id as the phone field and the old password; the new one
        // is already stored, so a refusal is expected.
        type(login, R.id.log_in_et_phone, String.valueOf(me.id));
        type(login, R.id.log_in_et_pwd, "pw123456");
        click(login, R.id.log_in);
        // The refusal toast arrives asynchronously, so the test polls the latest toast text rather
        // than reading it once.
        waitFor("the refusal", () -> "The account or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Version and company; the hidden user search opens that user; the logo shows the build. */
    @Test
    public void aboutPageAndHiddenTools() throws Exception {
        Store.User other = account("Asha", "pw1", false);
        click(settings("Ravi"), R.id.set_about);
        OneSpaceAboutActivity about = open(OneSpaceAboutActivity.class);
        // The expected text is "V" joined to the versionName the package manager reports for this
        // app's own package.
        assertEquals("V" + app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName,
                text(about, R.id.space));
        assertEquals("Example Corp", text(about, R.id.space_about_company));
        // A long press on this view is the only way in to the user search dialog, which is then
        // taken as the latest shown dialog.
        about.findViewById(R.id.space_about_surprise).performLongClick();
        idle();
        Dialog search = ShadowDialog.getLatestDialog();
        type(search, R.id.search_user_edit, String.valueOf(other.id));
        click(search, R.id.search_user_btn);
        // The detail screen receives the searched id as a String extra under "userData", not as a
        // number.
        assertEquals(String.valueOf(other.id), started(OneDetailActivity.class).getStringExtra("userData"));
        // A long press on the logo fills the packet text, which must name both the package and the
        // stored "pushServer" preference.
        about.findViewById(R.id.space_about_logo).performLongClick();
        String packet = text(about, R.id.space_about_packet);
        assertTrue(packet, packet.contains(app().getPackageName())
                && packet.contains(SharePreferenceUtil.getString("pushServer", "")));
    }

    /** The model is copied, the granted camera opens the beauty screen, and the chosen strength is kept. */
    @Test
    public void beautySettingsKeepTheChosenValues() {
        OneSpaceSetActivity settings = settings("Ravi");
        // Permissions are granted before the click so the beauty screen opens instead of asking
        // for them.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        click(settings, R.id.set_voice);
        OneBeautySettingActivity beauty = open(OneBeautySettingActivity.class);
        // The model asset must already have been copied into the files dir with a nonzero length
        // when the screen opens.
        assertTrue(new File(app().getFilesDir(), "action_5.0.0.model").length() > 0);
        ((SeekBar) beauty.findViewById(R.id.sb_beauty_smooth_strength)).setProgress(20);
        // Running the lifecycle through to destroy is what leads the screen to save its config
        // under "beauty_config".
        controllerOf(beauty).pause().stop().destroy();
        String saved = VideoUtil.getString(app(), "beauty_config", "");
        // A bar position of 20 is expected back as 0.2 under "smooth", so the saved strength is
        // the position divided by 100.
        assertEquals(0.2f, JSON.parseObject(saved).getFloatValue("smooth"), 0.001f);
    }

    /** A low rating opens the feedback page whose text the store keeps; a high one opens the store page. */
    @Test
    public void rateOrWriteFeedback() {
        OneHomeActivity home = signIn("Ravi", 0);
        // A score of 2 counts as low and should open the feedback edit page.
        rate(home, 2);
        OneFeedbackEditActivity edit = open(OneFeedbackEditActivity.class);
        type(edit, R.id.editText, "Voice calls drop after a minute");
        click(edit, R.id.mydialog_confirm_btn);
        // The submission is asynchronous, so the test waits until the store holds exactly one
        // comment.
        waitFor("the feedback", () -> server.store.comments.size() == 1);
        assertEquals("Voice calls drop after a minute", server.store.comments.get(0).getString("content"));
        // The rating given in the dialog is stored with the text, so the score 2 appears on the
        // comment.
        assertEquals(2, server.store.comments.get(0).getIntValue("score"));
        assertTrue(edit.isFinishing());
        rate(home, 5);
        // A score of 5 starts no screen of the app; the next started intent must be a VIEW on a
        // market: address.
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
    }

    /** Four stars open the feedback page; an empty feedback is refused with the server's word and the page stays. */
    @Test
    public void fourStarsOpenFeedbackThatKeepsARefusedText() {
        OneHomeActivity home = signIn("Ravi", 0);
        rate(home, 4);
        OneFeedbackEditActivity edit = open(OneFeedbackEditActivity.class);
        // Confirming with the text still empty should be refused by the server and leave the page
        // open.
        click(edit, R.id.mydialog_confirm_btn);
        waitForToast("Please write something");
        assertFalse(edit.isFinishing());
    }

    /** The rating dialog as home's feedback timer shows it, rated and confirmed. */
    private static void rate(OneHomeActivity home, int score) {
        // The dialog is shown directly rather than by the home timer, and idling creates its view
        // before getLatestDialog reads it.
        new OneFeedbackDialog().show(home.getSupportFragmentManager());
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((OneDetialScoreView) dialog.findViewById(R.id.feedback_score)).setScore(score);
        click(dialog, R.id.mydialog_confirm_btn);
    }

    /** An empty question is refused; a written one reaches the service team. */
    @Test
    public void customerServiceKeepsTheQuestion() {
        click(settings("Ravi"), R.id.set_feedback);
        OneCustomerServicesActivity service = open(OneCustomerServicesActivity.class);
        // The empty-question toast appears without any server round trip, so it is asserted at
        // once without waiting.
        click(service, R.id.customer_service_send);
        assertEquals(app().getString(R.string.qingsrh), ShadowToast.getTextOfLatestToast());
        type(service, R.id.customer_service_content, "How do I hide my age?");
        click(service, R.id.customer_service_send);
        // A written question goes through the server, so the test waits until the store holds it
        // before checking.
        waitFor("the question", () -> server.store.comments.size() == 1);
        assertEquals("How do I hide my age?", server.store.comments.get(0).getString("content"));
        waitFor("the screen to close", service::isFinishing);
    }

    /** The talent, withdrawal and membership terms load the documents the stand-in serves. */
    @Test
    public void termsPagesLoadTheirDocuments() throws Exception {
        // Each terms screen is built directly from an explicit intent instead of being reached
        // through navigation.
        signIn("Asha", 1);
        assertTrue(page(build(OneServiceTalentActivity.class, new Intent(app(), OneServiceTalentActivity.class)),
                R.id.regist_protocol_webview).contains("Service terms"));
        assertTrue(page(build(OneDrawInstructionActivity.class, new Intent(app(), OneDrawInstructionActivity.class)),
                R.id.webview).contains("Withdrawal rules"));
        assertTrue(page(build(OneMembershipAgreementActivity.class, new Intent(app(), OneMembershipAgreementActivity.class)),
                R.id.regist_protocol_webview).contains("Service terms"));
    }

    /**
     * This helper reads the URL the given web view last loaded and returns the document served at
     * it.
     */
    private static String page(android.app.Activity screen, int webView) throws Exception {
        // Idling lets the screen call loadUrl first; before that, getLastLoadedUrl would be null.
        idle();
        String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
        // Spaces are escaped as %20 so the address can be requested; the stream is closed by
        // try-with-resources.
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            // With the "\A" delimiter the whole body is one token; an empty body makes next()
            // throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
